/*
 * A LinearLayout that acts as a spinner: a TextView with the current choice next to an arrow
 * ImageButton, both sized from the screen width. The public constructor reads the screen size,
 * sets the width to half the screen and builds the children through init and create. A tap on the
 * layout or on the arrow fires the optional click listener. Unless showCustomPop is set, it then
 * builds a new PopMenu from optionString and shows it. Picking a row writes that string into the
 * TextView, reports the position to SpinnerItemSelectedListener and dismisses the popup. Setters
 * return this for chaining.
 */
package com.selmeria.dqp.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.dqp.R;
import com.selmeria.dqp.utils.CommonUtils;
import com.selmeria.dqp.utils.Ln;

import java.util.ArrayList;

public class CustomSpinner extends LinearLayout {

    private String TAG = "CustomSpinner";
    /** 上下文 */
    private Context context;

    /** 显示文本 */
    private TextView textView;

    /** 下拉按钮 */
    private ImageButton imageButton;

    /**
     * This array is read only when a popup opens. The chosen row's position indexes straight into
     * it, and when it is null the popup opens with no rows.
     */
    private String[] optionString;

    /**
     * Screen size in pixels, read once in init; every size below is derived from these values.
     */
    private int screenWidth;
    private int screenHeight;

    /** Spinner宽度 */
    private int spinnerWidth;
    /** Spinner宽度占屏幕的比例（默认0.5） */
    private double spinnerScale;

    /**
     * Both listeners are optional, and each is checked for null before it is called.
     */
    private SpinnerItemSelectedListener listener;
    private SpinnerClickedListener clickListener;

    /** 自定义 Pop 弹出 Window */
    private boolean showCustomPop = false;
    /**
     * These are assigned by each new PopMenu, so they always point at the views of the most
     * recently built popup.
     */
    private LinearLayout lLayout;
    private LinearLayout linearLayout;
    private TextView pupTitle;

    /**
     * This constructor only stores the context and skips init, so textView and imageButton are
     * never created on this path.
     */
    private CustomSpinner(Context context) {
        // 通过super调用父类的构造方法
        super(context);
        // 获取应用Context
        this.context = context;
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        // init creates the children and listeners that every setter below relies on.
        init();
    }

    private void create() {
        textView = new TextView(this.context);
        textView.setBackgroundResource(R.color.gray_line);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setText("请选择");
        textView.setSingleLine(true);
        textView.setTextColor(getResources().getColor(R.color.black));
        // The text box is spinnerWidth wide and 7% of the screen width tall. On a 1080 px screen
        // that is 540 × 75 px (1080 × 0.07 = 75.6, truncated).
        LayoutParams textParams = new LayoutParams(spinnerWidth,  (int)(screenWidth * 0.07), 0);
        textParams.setMargins(0, 0, 0, 0);
        // Padding is in raw pixels; setTime later changes the left value to 5 and setSpinnerWidth
        // to 20.
        textView.setPadding(40, 5, 0, 5);
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);


        imageButton = new ImageButton(this.context);
        imageButton.setBackgroundResource(R.drawable.down_arrow);
        imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The button is a square whose side uses the same 7% as the text height, so the two line
        // up.
        LayoutParams buttonParams = new LayoutParams((int)(screenWidth * 0.07),  (int)(screenWidth * 0.07), 0);
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        imageButton.setLayoutParams(buttonParams);

        // The order of addView puts the text on the left and the arrow on the right.
        addView(textView);
        addView(imageButton);
    }

    /**
     * 掩藏下拉按钮
     */
    public CustomSpinner hideImageButton(){
        // GONE frees the button's space. Taps on the rest of the layout still open the popup.
        imageButton.setVisibility(GONE);
        return this;
    }

    public CustomSpinner setInitialText(String initText){
        textView.setText(initText);
        return this;
    }

    /**
     * 设置下拉按钮不可以点击
     *
     */
    public CustomSpinner setBtnClick(){
        // init has already set a listener, which makes the button clickable. Calling this
        // afterwards switches the button's own click handling off again.
        imageButton.setClickable(false);
        return this;
    }

    /**
     * 缩小文本左内边距
     */
    public CustomSpinner setTime(){

        // This lowers the left padding from 40 to 5 px.
        textView.setPadding(5, 5, 0, 5);
        return this;
    }

    /** 附属数据 */
    public CustomSpinner setDataSource(String[] optionString){
        // Only the reference is stored; the items are copied into each new PopMenu when it opens.
        this.optionString = optionString;
        return this;
    }

    /** 是否显示 自定义 Spinner下面的list popWindow布局 */
    public CustomSpinner setShowCustomPop(boolean flag) {
        // When true, a tap runs only clickListener and no built-in popup appears.
        this.showCustomPop = flag;
        return this;
    }

    private void init() {
        // 获取手机宽高
        this.screenWidth = CommonUtils.getScreenWidth(this.context);
        this.screenHeight = CommonUtils.getScreenHeight(this.context);

        //默认下拉框的宽度占屏幕的0.5f
        this.spinnerScale = 0.5;
        // For example, 1080 × 0.5 gives 540 px.
        this.spinnerWidth = (int) (this.screenWidth*this.spinnerScale);

        create();
        // The button gets its own identical listener below, because a clickable child handles its
        // own touches instead of passing them to this layout.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 如果点击事件不为空，触发它
                if(clickListener != null){
                    clickListener.onClicked();
                }
                if(!showCustomPop){
                    showPopWindow();
                }

            }
        });

        this.imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果点击事件不为空，触发它
                if(clickListener != null){
                    clickListener.onClicked();
                }
            //  是否显示右则下拉框点击之后，自定义的 popWindow
                if(!showCustomPop){
                    showPopWindow();
                }
            }
        });
    }

    /** 显示PopWIndow */
    private void showPopWindow() {
        Ln.i(TAG, "showPopWindow():------go------");
        // A fresh PopMenu is built on each tap, so no rows or window state carry over between
        // openings.
        PopMenu popMenu = new PopMenu(context);
        if(optionString!=null){
            popMenu.addItems(this.optionString);
        }else{ // 数据源为空
            // The toast is shown, but the popup below still opens, with an empty list.
            Toast.makeText(this.context, "暂无选项", Toast.LENGTH_SHORT).show();
        }

        // Despite the name, the window is shown centered over the screen rather than anchored
        // below the spinner.
        popMenu.showAsDropDown(CustomSpinner.this);

        // popwindow 里listview item监听
        AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view,
                 int position, long id) {
                 // Rows were added in array order, so position maps one-to-one onto optionString.
                 textView.setText(optionString[position]);
                 if(listener!=null){
                 listener.onItemSelected(position);
                 }
                 // This dismisses the popMenu captured from the enclosing call, which is the
                 // window this click came from.
                 popMenu.dismiss();
             }
        };
        popMenu.setOnItemClickListener(popmenuItemClickListener);
    }

    /**
     * This replaces any earlier listener; passing null turns the callback off.
     */
    public void setSpinnerItemSelectedListener(SpinnerItemSelectedListener listener){
        this.listener = listener;
    }

    public void setSpinnerClickedListener(SpinnerClickedListener listener){
        this.clickListener = listener;
    }

    /** 获取选中项的String值 */
    public String getSpinnerString(){
       // This returns the displayed text. Before any pick, that is "请选择" or the setInitialText
       // value rather than an option.
       return textView.getText().toString();
    }

    /**
     * 文本框内容选中变化回调事件
     */
    public interface SpinnerItemSelectedListener {
        /**
         * i is the picked row's index into the array given to setDataSource.
         */
        public void onItemSelected(int i);
    }


    /**
     * 单击SpinnerItem事件
     */
    public interface SpinnerClickedListener {
        public void onClicked();
    }


    /** 重新定义 LinearLayout 中的 textView 长度 */
    public CustomSpinner setSpinnerWidth(double spinnerScale){
        // The width is recomputed from the new scale; for example, 0.3 on a 1080 px screen gives
        // 324 px. The height stays at 7% of the screen width.
        this.spinnerScale = spinnerScale;
        this.spinnerWidth = (int) (this.screenWidth*spinnerScale);
        LayoutParams textParams = new LayoutParams(spinnerWidth,  (int)(screenWidth * 0.07), 0);
        textParams.setMargins(0, 0, 0, 0);
        // The left padding is reset to 20 px, which undoes any earlier setTime call.
        textView.setPadding(20, 5, 0, 5);
        textView.setLayoutParams(textParams);
        invalidate(); //请求重绘
        return this;
    }

    /**
     * 自定义Pop Menu 菜单
     */
    class PopMenu {

        private Context context;
        private ArrayList<String> itemList; //菜单中的文本值
        private ListView listView;
        private PopupWindow popupWindow; //popupWindow上显示的内容

        public PopMenu(Context context) {
            this.context = context;
            this.itemList = new ArrayList<String>(5);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // The view is inflated with a null parent, so its root has no parent layout params,
            // and the content box is sized in code below.
            View view = layoutInflater.inflate(R.layout.popmenu, null);
            lLayout = (LinearLayout)view.findViewById(R.id.popup_view_cont);
            // The content box is 80% × 65% of the screen; on 1080 × 1920 that is 864 × 1248 px.
            LayoutParams listParams = new LayoutParams(
                    (int)(screenWidth*0.8), (int)(screenHeight*0.65));
            lLayout.setLayoutParams(listParams);
            linearLayout = (LinearLayout)view.findViewById(R.id.linear_close);
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the close area dismisses the window the same way picking an item
                    // does.
                    PopMenu.this.dismiss();
                }
            });

            this.listView = (ListView) view.findViewById(R.id.listView);
            pupTitle = (TextView)view.findViewById(R.id.pupTitle);
            pupTitle.setText("请选择");
            listView.setAdapter(new PopAdapter()); //将adapter加到listView中
            listView.setFocusableInTouchMode(true);//获取焦点
            listView.setFocusable(true);
            // The window covers the whole screen, and the smaller content box sits inside it.
            this.popupWindow = new PopupWindow(view,
                    screenWidth, screenHeight);
            // A non-null background is what lets the window react to outside touches and the back
            // key on older platform versions.
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());

        }

        /** listView item click事件 listener */
        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            this.listView.setOnItemClickListener(listener);
        }

        /** 将多个菜单文本添加入 itemList list集合之中 */
        public void addItems(String[] items) {
            // The caller checks items for null before calling this; rows are appended in array
            // order.
            for (String string : items)
                itemList.add(string);
        }
        /** 将菜单文本添加入 itemList list集合之中 */
        public void addItem(String item) {
            itemList.add(item);
        }

        /** 用于自定义布局放置方法 */
        public void showAsDropDown(View parent) {
            // The window is shown first. Focus and outside touch are set after that, so update()
            // is what applies them to the window already on screen.
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
//             使其聚集
            popupWindow.setFocusable(true);
//             设置允许在外点击消失
            popupWindow.setOutsideTouchable(true);
//             刷新状态
            popupWindow.update();
        }
        /** 自定义fismiss方法 */
        public void dismiss() {
            this.popupWindow.dismiss();
        }

        private final class PopAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                return itemList.size();
            }

            @Override
            public Object getItem(int position) {
                return itemList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row id is just the position; the adapter has no stable ids of its own.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                ViewHolder viewHolder = null;
                // A row view is inflated only when there is none to recycle, and its ViewHolder
                // travels in the view's tag. The reuse path reads the holder back without calling
                // findViewById again.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.pomenu_item, null);
                    viewHolder = new ViewHolder();
                    //convertView设置Tag显示标签
                    convertView.setTag(viewHolder);
                    viewHolder.groupItem = (TextView) convertView //将ViewHolder中值与 convertView中的内容相绑定
                            .findViewById(R.id.textView);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // The text is rebound on every call, because a recycled row still shows its
                // previous item.
                viewHolder.groupItem.setText(itemList.get(position)); //显示菜单文本

                return convertView;
            }
            /**
             * viewHolder 用于描述具体控件
             *
             */
            private final class ViewHolder {
                TextView groupItem;
            }

        }
    }

}
