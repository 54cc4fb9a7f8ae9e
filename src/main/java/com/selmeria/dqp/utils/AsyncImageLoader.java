/*
 * Loads images for URLs through three tiers: a soft-reference memory map, decoded files under the
 * app cache directory, and a network download run on a five-thread pool. loadDrawable returns a
 * cached drawable at once, or returns null and later delivers the downloaded image through
 * ImageCallback on the Handler's thread, after which the worker thread saves it to disk. saveFile
 * and getDiskImageDrawable derive the same file name from the URL, so a saved image is found
 * again.
 */
package com.selmeria.dqp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
	private final String TAG = "AsyncImageLoader";
	// SoftReference是软引用，为了更好的为了系统回收变量
	public Map<String,SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String,SoftReference<Drawable>>();
	private ExecutorService executorService = Executors.newFixedThreadPool(5);// 固定五个线程来执行任务
	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the loader;
	 * callbacks run there, and constructing on a thread without a Looper fails.
	 */
	private final Handler handler = new Handler();
    
	private Context mContext;
	private String path;
	
    public AsyncImageLoader(Context context){
    	this.mContext = context;
    	path = mContext.getCacheDir() + "/tourStore-cache/image/";
    	Log.i(TAG, "AsyncImageLoader-path:" + path);
    }
	
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable);
	}

	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback callback) {
		// An entry whose soft reference the collector has cleared falls through to the disk check.
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if (softReference.get() != null) {
				Ln.i(TAG, "从内存缓存加载图片");
				return softReference.get();
			}
		}
		if(getDiskImageDrawable(imageUrl)!=null) {
			Ln.i(TAG, "从硬盘缓存加载图片");
			return getDiskImageDrawable(imageUrl);
		}else{
			Ln.i(TAG, "从网络加载图片");
			// Only this path invokes the callback; a failed download ends the task without calling
			// it, and no file is written.
			executorService.submit(new Runnable() {
				public void run() {
					try {
						InputStream in = new URL(imageUrl).openStream();
						final Drawable drawable;
						try {
							drawable = Drawable.createFromStream(in, "image.png");
						} finally {
							in.close();
						}
						// Cached before the post, so a later loadDrawable for the same URL hits
						// memory even while the disk write is still running.
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
						handler.post(new Runnable() {
							public void run() {
								callback.imageLoaded(drawable);
							}
						});
						// 将图片保存到硬盘
						saveFile(drawable, imageUrl);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		}
		// Null tells the caller to wait for the callback.
		return null;
	}

	/**
	 * 根据url，判断是从网络加载还是从缓存获取
	 */
	public void loadImage(String url, final ImageView iv) {
		
		if(iv.getImageMatrix() == null){
		}
		
		Drawable cacheImage = loadDrawable(url, new ImageCallback() {
			// 请参见实现：如果第一次加载url时下面方法会执行
			public void imageLoaded(Drawable imageDrawable) {
				iv.setImageDrawable(imageDrawable);
			}
		});
		if (cacheImage != null) {
			iv.setImageDrawable(cacheImage);
		}
	}
    
	/**
	 * 保存文件到硬盘
	 * @param dw  图片
	 * @param url  地址
	 */
	public void saveFile(Drawable dw, String url) {
        try {
            // A drawable that is not a BitmapDrawable throws here and, like any I/O failure, is
            // only printed by the catch below.
            BitmapDrawable bd = (BitmapDrawable) dw; 
            Bitmap bm = bd.getBitmap();
            // File name is the last path segment, lowercased: a URL ending in /img/Photo.PNG is
            // written as photo.png, always encoded as JPEG at quality 100, and URLs sharing a last
            // segment share one file.
            String fileNa = url.substring(url.lastIndexOf("/")+1, url.length()).toLowerCase();
            File file = new File(path+"/"+fileNa);
            File dirPath = new File(path);
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * 从硬盘中获取图片
	 * @param imageUrl
	 * @return
	 */
	public Drawable getDiskImageDrawable(String imageUrl) {
		BitmapDrawable d = null;
		// Same name derivation as saveFile, so a file written there is found here.
		String cachedFilePath = path+"/"+ imageUrl.substring(imageUrl.lastIndexOf("/")+1, imageUrl.length()).toLowerCase();
		File file = new File(cachedFilePath);
		BitmapFactory.Options opts = null;
		if (file.exists()) {
			Bitmap bmpDefaultPic;
			bmpDefaultPic = BitmapFactory.decodeFile(cachedFilePath, opts);
			if (bmpDefaultPic != null && bmpDefaultPic.toString().length() > 3) {
				d = new BitmapDrawable(bmpDefaultPic);
			}
		}
		// Null when no file exists or it cannot be decoded.
		return d;
	}
	
}
