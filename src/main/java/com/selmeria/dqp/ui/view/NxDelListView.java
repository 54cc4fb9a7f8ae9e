/*
 * A ListView that adds a pull-to-refresh header, a load-more footer, and swipe-to-reveal delete
 * buttons on rows. Touches go first to onTouch, registered in init, which feeds the
 * GestureDetector. Its callbacks onDown, onScroll and onSingleTapUp slide one row's
 * ScrollLinerLayout sideways. If onTouch does not consume an event, onTouchEvent handles vertical
 * pulls. Those pulls move the header's top padding through REFRESH_INIT, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING. The footer state is recomputed from totalPage and
 * currentPage, and callers must report back through onRefreshComplete or onLoadMoreComplete. The
 * flags scroll and deleteView are shared by both paths, and while either is set, vertical handling
 * is skipped.
 */
package com.selmeria.dqp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmeria.dqp.R;
import com.selmeria.dqp.utils.LogFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 自定义的ListView，实现下拉刷新和加载更多功能
 *
 */
public class NxDelListView extends ListView implements AbsListView.OnScrollListener,
        GestureDetector.OnGestureListener, View.OnTouchListener {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * 可用于判断该View中的哪一种View被显示 删除栏位界面是否被掀开
     */
    public boolean deleteView = false;
    /**
     * 是否正在横向滑动某一行
     */
    private boolean scroll = false;
    /**
     * 横向滑动开始时置为true
     */
    public boolean isLongPress = false;
    private LayoutInflater mInflater;
    private LinearLayout mHeadRootView;
    private View mFooterRootView;
    private TextView mHeaderTipsTextView;
    private TextView mFooterTipsTextView;
    private TextView mLastUpdatedTextView;
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private ProgressBar mFooterProgressBar;
    private RotateAnimation mArrowAnim;
    private RotateAnimation mArrowReverseAnim;
    private OnDeleteListioner mOnDeleteListioner;
    /**
     * Set when the header enters RELEASE_TO_REFRESH, so a later drop back to PULL_TO_REFRESH plays
     * the reverse arrow rotation once.
     */
    private boolean mIsBack;
    /**
     * True once mStartY has been captured for the current gesture; cleared on every ACTION_UP and
     * by refreshAutomatic.
     */
    private boolean mIsRecored;
    /**
     * When true, onTouch returns false for every event, so no swipe or gesture handling runs.
     */
    private boolean delAll = false;
    private int mHeadViewWidth;
    /**
     * Measured header height; the header is hidden by a top padding of minus this value and fully
     * shown at padding 0.
     */
    private int mHeadViewHeight;
    /**
     * Y position where the pull was first recorded; every pull distance is measured from it.
     */
    private int mStartY;
    /**
     * Filled in by onScroll; the pull only starts recording while this is 0, meaning the top of
     * the list is visible.
     */
    private int mFirstItemIndex;
    private int mLastItemIndex;
    private int mCount;
    private int mHeadState;
    private boolean mEnoughCount;
    private int mFootState;
    public static final int REFRESH_TYPE = 0;
    public static final int LOAD_TYPE = 1;
    /**
     * Header states run from 0x00 to 0x03, and footer states from 0x05 to 0x09, so the two sets
     * never share a value.
     */
    private static final int REFRESH_INIT = 0x00;
    private static final int RELEASE_TO_REFRESH = 0x01;
    private static final int PULL_TO_REFRESH = 0x02;
    private static final int REFRESHING = 0x03;
    /**
     * Finger travel is divided by this before it becomes header padding, e.g. a 300 px drag
     * reveals 100 px of header.
     */
    private static final int RATIO = 3;
    private static final int LOADING_INIT = 0x05;
    private static final int LOADING = 0x06;
    private static final int MANUAL_LOAD_DONE = 0x07;
    private static final int AUTO_LOAD_DONE = 0x08;
    private static final int NO_DATA = 0x09;
    /**
     * The leading space is part of the pattern, so it appears between the label and the formatted
     * time.
     */
    private static final String DATE_FORMAT_STR = " yyyy-MM-dd  HH:mm";

    private OnLoadMoreListener mLoadMoreListener;
    private OnRefreshListener mRefreshListener;

    private boolean mCanLoadMore = false;
    private boolean mCanRefresh = false;
    private boolean mIsAutoLoadMore = false;
    /**
     * When set, onRefreshComplete scrolls back to the first row.
     */
    private boolean mIsMoveToFirstItemAfterRefresh = false;
    /**
     * When set, the list refreshes every time its window regains focus.
     */
    private boolean mIsDoRefreshOnUIChanged = false;

    /**
     * 是否需要处理与外层滚动容器的滑动冲突
     */
    private boolean conflict = false;
    /**
     * Required when conflict is true; setParentScrollAble throws if it is still null on the first
     * touch.
     */
    private ViewGroup parentScrollView;
    /**
     * Text shown in the footer in the NO_DATA state.
     */
    private String noDataMsg = "-1";

    /**
     * 列表是否正在滚动
     */
    private boolean listViewMoving;
    /**
     * Built in init with long press disabled, and fed only from onTouch.
     */
    private GestureDetector mDetector;
    /**
     * The row currently being swiped, taken from getChildAt with a visible-row index and cast, so
     * row views must be ScrollLinerLayout instances for swiping to work.
     */
    private ScrollLinerLayout mScrollLinerLayout;
    /**
     * X of the last ACTION_DOWN; both the swipe distance and the open/close decision are measured
     * from it.
     */
    private float mLastMotionX;
    /**
     * position is relative to the first visible row, and -1 means no row is open; pointToPosition
     * is the adapter position under the last down.
     */
    private int position, pointToPosition; // 当前删除的是第几行

    /**
     * 滑动速度
     */
    private float velocityX, velocityY;
    /*
     * 删除按钮的宽度
     */
    private int standard_touch_target_size = 0;
    /**
     * 按下时通知外部的回调
     */
    private ListViewonSingleTapUpListenner thisonSingleTapUpListenner;
    /**
     * Both start at -1 and are compared in onScrollStateChanged and onRefreshComplete; a totalPage
     * of 0 means there is no data, and equal values mean the last page has been reached.
     */
    private int totalPage = -1;
    private int currentPage = -1;

    /**
     * All three constructors end in init, so the header exists before any setAdapter call.
     */
    public NxDelListView(Context _Context) {
        super(_Context);

        init(_Context);
    }

    public NxDelListView(Context _Context, AttributeSet attrs) {
        super(_Context, attrs);

        init(_Context);
    }

    public NxDelListView(Context _Context, AttributeSet _AttributeSet, int _DefStyle) {
        super(_Context, _AttributeSet, _DefStyle);

        init(_Context);
    }

    public boolean isCanLoadMore() {
        return mCanLoadMore;
    }

    public void setCanLoadMore(boolean pCanLoadMore) {
        this.mCanLoadMore = pCanLoadMore;
    }

    public boolean isCanRefresh() {
        return mCanRefresh;
    }

    public void setCanRefresh(boolean pCanRefresh) {
        this.mCanRefresh = pCanRefresh;
    }

    public boolean isAutoLoadMore() {
        return mIsAutoLoadMore;
    }

    public void setAutoLoadMore(boolean pIsAutoLoadMore) {
        this.mIsAutoLoadMore = pIsAutoLoadMore;
    }

    public boolean isMoveToFirstItemAfterRefresh() {
        return mIsMoveToFirstItemAfterRefresh;
    }

    public void setMoveToFirstItemAfterRefresh(boolean pIsMoveToFirstItemAfterRefresh) {
        this.mIsMoveToFirstItemAfterRefresh = pIsMoveToFirstItemAfterRefresh;
    }

    public boolean isDoRefreshOnUIChanged() {
        return mIsDoRefreshOnUIChanged;
    }

    public void setNoDataMsg(String noDataMsg) {
        this.noDataMsg = noDataMsg;
    }

    public void setDoRefreshOnUIChanged(boolean pIsDoRefreshOnWindowFocused) {
        this.mIsDoRefreshOnUIChanged = pIsDoRefreshOnWindowFocused;
    }

    private void init(Context _Context) {

        // Makes the cache color hint transparent.
        setCacheColorHint(_Context.getResources().getColor(R.color.transparent));

        setOnLongClickListener(null);

        mInflater = LayoutInflater.from(_Context);

        // Passing 0 selects the 250 ms default.
        initPullImageAnimation(0);

        this.setOnScrollListener(this);

        // The header must start in REFRESH_INIT, because only that state builds the header views
        // that the other states and setAdapter use.
        mHeadState = REFRESH_INIT;
        mFootState = LOADING_INIT;
        updateFooterViewByState();
        updateHeadViewByState();


        // Long press is disabled so a finger held still does not stop the detector from reporting
        // scrolls.
        mDetector = new GestureDetector(_Context, this);
        mDetector.setIsLongpressEnabled(false);
        // The dimension comes back in pixels and the cast drops the fraction.
        standard_touch_target_size = (int) getResources().getDimension(R.dimen.delete_action_len);

        // Listening to itself lets onTouch see each event before onTouchEvent and optionally
        // consume it.
        this.setOnTouchListener(this);
    }

    private void addHeadView() {
        // Only ever add one header, since this is reached from every REFRESH_INIT update.
        if (this.getHeaderViewsCount() == 0) {
            // With no parent, the inflated view has no layout params, so measureView falls back to
            // MATCH_PARENT by WRAP_CONTENT.
            mHeadRootView = (LinearLayout) mInflater.inflate(R.layout.pull_to_refresh_head, null);

            mArrowImageView = (ImageView) mHeadRootView.findViewById(R.id.head_arrowImageView);
            mArrowImageView.setMinimumWidth(70);
            mArrowImageView.setMinimumHeight(50);
            mProgressBar = (ProgressBar) mHeadRootView.findViewById(R.id.head_progressBar);
            mHeaderTipsTextView = (TextView) mHeadRootView.findViewById(R.id.head_tipsTextView);
            mLastUpdatedTextView = (TextView) mHeadRootView.findViewById(R.id.head_lastUpdatedTextView);

            // The header is measured before it is attached, so its height is known for hiding it,
            // e.g. a height of 80 gives a top padding of -80.
            measureView(mHeadRootView);
            mHeadViewHeight = mHeadRootView.getMeasuredHeight();
            mHeadViewWidth = mHeadRootView.getMeasuredWidth();

            mHeadRootView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
            mHeadRootView.invalidate();

            // The header is added as not selectable and with no data object.
            addHeaderView(mHeadRootView, null, false);

            // This re-enters the REFRESH_INIT case, but the header count is now 1, so it does not
            // recurse again.
            updateHeadViewByState();
        }
    }

    private void addFooterView() {
        // Only one footer is ever added; this no-argument overload wraps ListView's
        // addFooterView(View).
        if (getFooterViewsCount() == 0) {
            mFooterRootView = mInflater.inflate(R.layout.pull_to_refresh_load_more, null);
            mFooterRootView.setVisibility(View.VISIBLE);

            mFooterProgressBar = (ProgressBar) mFooterRootView.findViewById(R.id.pull_to_refresh_progress);
            mFooterTipsTextView = (TextView) mFooterRootView.findViewById(R.id.load_more);

            addFooterView(mFooterRootView);
        }
    }

    /**
     * Passing conflict true with a null parent makes the next ACTION_DOWN throw.
     */
    public void resolveScrollConflict(ViewGroup parentScrollView, boolean conflict) {
        this.conflict = conflict;
        this.parentScrollView = parentScrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (conflict) {
            switch (ev.getAction()) {
                // On down, the parent is told not to intercept, so vertical drags stay in this
                // list until up or cancel releases the parent again.
                case MotionEvent.ACTION_DOWN:
                    setParentScrollAble(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setParentScrollAble(true);
                    break;
                default:
                    break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    private void setParentScrollAble(boolean flag) {
        if (parentScrollView == null) {
            throw new RuntimeException("ScrollView未设定");
        }
        // A flag of true lets the parent intercept again.
        parentScrollView.requestDisallowInterceptTouchEvent(!flag);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public void onScroll(AbsListView pView, int pFirstVisibleItem, int pVisibleItemCount, int pTotalItemCount) {
        // Subtracting 2 from both the last index and the count cancels out when they are compared.
        // For example, first 5, visible 10 and total 15 give 13 and 13, which means the last item
        // is on screen.
        mFirstItemIndex = pFirstVisibleItem;
        mLastItemIndex = pFirstVisibleItem + pVisibleItemCount - 2;
        mCount = pTotalItemCount - 2;
        // The footer is made visible again only when the list holds more items than fit on screen.
        if (pTotalItemCount > pVisibleItemCount) {
            mEnoughCount = true;
            if (mFooterRootView != null) {
                mFooterRootView.setVisibility(View.VISIBLE);
            }
        } else {
            mEnoughCount = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView pView, int pScrollState) {


        // Load more being disabled, including after NO_DATA or after the last page, turns this
        // listener off entirely.
        if (!mCanLoadMore) {
            return;
        }
        LogFactory.i(TAG, "-----111------");
        if (mLastItemIndex == mCount && pScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // A new load never starts on top of a load or refresh that is still running.
            if ((mFootState == LOADING) || (mHeadState == REFRESHING)) {
                return;
            }

            // Traces: totalPage 0 with currentPage 1 stays NO_DATA; 5 and 5 gives LOADING_INIT and
            // disables load more; 5 and 2 gives AUTO_LOAD_DONE or MANUAL_LOAD_DONE; the defaults
            // -1 and -1 count as equal.
            if (totalPage == 0) {//加载完毕且，没有数据
                mFootState = NO_DATA;
            }

            if (totalPage == currentPage) {//加载完毕，有数据
                mFootState = LOADING_INIT;
                setCanLoadMore(false);
            } else if (totalPage != 0) {
                if (mIsAutoLoadMore) {
                    mFootState = AUTO_LOAD_DONE;
                } else {
                    mFootState = MANUAL_LOAD_DONE;
                }
            }

            // Auto-load starts loading straight away while more pages remain.
            if (mIsAutoLoadMore && mFootState == AUTO_LOAD_DONE) {
                mFootState = LOADING;
                onLoadMore();
            }

            updateFooterViewByState();
        } else if (mLastItemIndex == mCount && pScrollState == OnScrollListener.SCROLL_STATE_FLING) {
            if (mIsAutoLoadMore) {
                mFootState = LOADING;
                onLoadMore();
            }
            updateFooterViewByState();
        }
    }

    private void initFooterViewListener() {
        // Each call replaces the previous click listener on the same footer view.
        mFooterRootView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap while a page is loading starts no second load.
                if (mFootState != LOADING) {
                    mFootState = LOADING;
                    updateFooterViewByState();
                    onLoadMore();
                }
            }
        });
    }

    private void updateHeadViewByState() {
        // The other states rely on the header built by REFRESH_INIT, which init always runs first.
        switch (mHeadState) {
            case REFRESH_INIT: // 下拉刷新
                addHeadView();
                // Resetting the padding hides the header again after a pull or a refresh.
                mHeadRootView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
                mProgressBar.setVisibility(View.GONE);
                mArrowImageView.clearAnimation();
                mArrowImageView.setImageResource(R.drawable.pull_to_refresh_arrow);
                mHeaderTipsTextView.setText("下拉刷新");

                mLastUpdatedTextView.setVisibility(View.VISIBLE);

                break;
            case RELEASE_TO_REFRESH:
                mArrowImageView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);

                mHeaderTipsTextView.setVisibility(View.VISIBLE);
                mLastUpdatedTextView.setVisibility(View.VISIBLE);

                mArrowImageView.clearAnimation();
                // The arrow animation keeps its end angle because fill-after is set, so the arrow
                // stays flipped while in this state.
                mArrowImageView.startAnimation(mArrowAnim);
                mHeaderTipsTextView.setText("松开自动获取宽带");
                break;
            case PULL_TO_REFRESH:
                mProgressBar.setVisibility(View.GONE);
                mHeaderTipsTextView.setVisibility(View.VISIBLE);
                mLastUpdatedTextView.setVisibility(View.VISIBLE);

                mArrowImageView.clearAnimation();
                mArrowImageView.setVisibility(View.VISIBLE);
                // The reverse rotation plays only when coming back from RELEASE_TO_REFRESH, since
                // only that move sets mIsBack.
                if (mIsBack) {
                    mIsBack = false;
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(mArrowReverseAnim);
                    mHeaderTipsTextView.setText("下拉刷新");
                } else {
                    mHeaderTipsTextView.setText("下拉刷新");
                }
                break;

            case REFRESHING:
                // Zero padding pins the whole header open while the refresh runs.
                mHeadRootView.setPadding(0, 0, 0, 0);
                mProgressBar.setVisibility(View.VISIBLE);
                mArrowImageView.clearAnimation();
                mArrowImageView.setVisibility(View.GONE);
                mHeaderTipsTextView.setVisibility(View.VISIBLE);
                mHeaderTipsTextView.setText("正在刷新..");
                mLastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateFooterViewByState() {
        switch (mFootState) {
            case LOADING_INIT:
                // LOADING_INIT is the only state that removes the footer; every other state adds
                // it back if it is missing.
                removeFooterView(mFooterRootView);
                break;

            case LOADING:
                addFooterView();
                mFooterTipsTextView.setText("加载中");
                mFooterTipsTextView.setVisibility(View.VISIBLE);
                mFooterProgressBar.setVisibility(View.VISIBLE);
                // Clicking the footer asks for the next page in these states, though not while
                // one is loading.
                initFooterViewListener();
                break;

            case MANUAL_LOAD_DONE:
                addFooterView();
                mFooterTipsTextView.setText("点击加载");
                mFooterTipsTextView.setVisibility(View.VISIBLE);
                mFooterProgressBar.setVisibility(View.GONE);
                mFooterRootView.setVisibility(View.VISIBLE);
                initFooterViewListener();
                break;
            case AUTO_LOAD_DONE:
                addFooterView();
                mFooterTipsTextView.setText("更多");
                mFooterTipsTextView.setVisibility(View.GONE);
                mFooterProgressBar.setVisibility(View.GONE);
                mFooterRootView.setVisibility(View.VISIBLE);
                initFooterViewListener();
                break;
            case NO_DATA:
                addFooterView();
                mFooterTipsTextView.setText(noDataMsg);
                mFooterTipsTextView.setVisibility(View.VISIBLE);
                mFooterProgressBar.setVisibility(View.GONE);
                mFooterRootView.setVisibility(View.VISIBLE);
                // NO_DATA drops the click listener and disables load more, so scrolling cannot
                // request pages until onRefreshComplete enables it again.
                mFooterRootView.setOnClickListener(null);
                setCanLoadMore(false);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean pHasWindowFocus) {

        super.onWindowFocusChanged(pHasWindowFocus);

        // The header skips the pull and goes straight to REFRESHING each time focus returns.
        if (mIsDoRefreshOnUIChanged && pHasWindowFocus) {
            refreshAutomatic();

        }
    }

    /**
     * Puts the header in REFRESHING and fires the refresh listener without a pull, then clears the
     * recorded gesture so the next pull starts fresh.
     */
    public void refreshAutomatic() {
        mHeadState = REFRESHING;
        updateHeadViewByState();
        onRefresh();

        mIsRecored = false;
        mIsBack = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a row is being swiped or is open, the event is consumed without calling super, so
        // the list neither scrolls nor pulls.
        if (scroll || deleteView) { // 判断当前的状态
            return true;
        }
        if (!mCanRefresh) {
            return super.onTouchEvent(event);
        } else if (mCanLoadMore && mFootState == LOADING) {
            return super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    // The start Y is only taken while the first item is at the top; both branches
                    // refresh it, and only the first marks it recorded.
                    if ((mFirstItemIndex == 0) && !mIsRecored) {
                        mIsRecored = true;
                        mStartY = (int) event.getY();
                    } else if ((mFirstItemIndex == 0) && mIsRecored) {
                        mStartY = (int) event.getY();
                    }
                    break;

                case MotionEvent.ACTION_UP:

                    // Releasing before the threshold cancels the pull, and releasing past it
                    // starts the refresh; updateHeadViewByState then sets the padding for the new
                    // state.
                    if (mHeadState == PULL_TO_REFRESH) {
                        mHeadState = REFRESH_INIT;
                    }
                    if (mHeadState == RELEASE_TO_REFRESH) {
                        mHeadState = REFRESHING;
                        onRefresh();
                    }
                    updateHeadViewByState();

                    mIsRecored = false;
                    mIsBack = false;

                    break;
                case MotionEvent.ACTION_MOVE:
                    int _TempY = (int) event.getY();

                    // A drag that began lower down can start recording once the list reaches its
                    // first item during the move.
                    if (!mIsRecored && mFirstItemIndex == 0) {
                        mIsRecored = true;
                        mStartY = _TempY;
                    }

                    if (mHeadState != REFRESHING && mIsRecored) {
                        // These checks are plain ifs, so a state set by one block can be handled
                        // again by the next block within the same move event.
                        if (mHeadState == PULL_TO_REFRESH) {
                            // Pins the list at the top while the header grows.
                            setSelection(0);

                            // With a header height of 80 and RATIO 3, a drag of 240 px or more
                            // reaches RELEASE_TO_REFRESH.
                            if (((_TempY - mStartY) / RATIO) >= mHeadViewHeight) {
                                mHeadState = RELEASE_TO_REFRESH;
                                mIsBack = true;
                                updateHeadViewByState();
                            } else if (_TempY - mStartY <= 0) {
                                mHeadState = REFRESH_INIT;
                                updateHeadViewByState();
                            }
                            // A drag of 120 px gives -80 + 40 = -40, so half the header shows.
                            mHeadRootView.setPadding(0, -1 * mHeadViewHeight + (_TempY - mStartY) / RATIO, 0, 0);
                        }

                        if (mHeadState == RELEASE_TO_REFRESH) {
                            setSelection(0);


                            // Falling back under the threshold returns to PULL_TO_REFRESH, and
                            // going above the start point returns to REFRESH_INIT.
                            if (((_TempY - mStartY) / RATIO < mHeadViewHeight) && (_TempY - mStartY) > 0) {
                                mHeadState = PULL_TO_REFRESH;
                                updateHeadViewByState();
                            } else if (_TempY - mStartY <= 0) {
                                mHeadState = REFRESH_INIT;
                                updateHeadViewByState();
                            }
                            mHeadRootView.setPadding(0, (_TempY - mStartY) / RATIO - mHeadViewHeight, 0, 0);
                        }

                        // A downward move from rest enters PULL_TO_REFRESH; its padding is applied
                        // by the next move event.
                        if (mHeadState == REFRESH_INIT && (_TempY - mStartY) > 0) {
                            mHeadState = PULL_TO_REFRESH;
                            updateHeadViewByState();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Every path that gets here calls super, so normal list scrolling still happens alongside
        // the pull.
        return super.onTouchEvent(event);
    }

    private void initPullImageAnimation(int pAnimDuration) {
        // Durations of zero or less fall back to 250 ms.
        int _Duration = pAnimDuration > 0 ? pAnimDuration : 250;
        Interpolator _Interpolator = new LinearInterpolator();

        // Both rotations turn around the view's center and keep their end angle.
        mArrowAnim = new RotateAnimation(0, -180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mArrowAnim.setInterpolator(_Interpolator);
        mArrowAnim.setDuration(_Duration);
        mArrowAnim.setFillAfter(true);

        mArrowReverseAnim = new RotateAnimation(-180f, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mArrowReverseAnim.setInterpolator(_Interpolator);
        mArrowReverseAnim.setDuration(_Duration);
        mArrowReverseAnim.setFillAfter(true);
    }

    /**
     * 测量子视图的尺寸
     *
     * @param pChild
     */
    private void measureView(View pChild) {
        // A view with no layout params is measured as MATCH_PARENT width and WRAP_CONTENT height.
        ViewGroup.LayoutParams _Parms = pChild.getLayoutParams();

        if (_Parms == null) {
            _Parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 means unspecified with no size, so the width is not constrained; only
        // the measured height is used by callers.
        int _ChildWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, _Parms.width);
        int _ChildHeightSpec = 0;
        int _HeightTemp = _Parms.height;

        // A fixed positive height is measured exactly; wrap or match heights are measured
        // unconstrained, which gives the content's natural height.
        if (_HeightTemp > 0) {
            _ChildHeightSpec = MeasureSpec.makeMeasureSpec(_HeightTemp, MeasureSpec.EXACTLY);
        } else {
            _ChildHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        pChild.measure(_ChildWidthSpec, _ChildHeightSpec);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The tap listener fires on every down, before any swipe decision.
        if (thisonSingleTapUpListenner != null) {//点击时的操作
            thisonSingleTapUpListenner.onSingleTapUp();
        }
        mLastMotionX = e.getX();// 当前X触摸的位置
        pointToPosition = pointToPosition((int) e.getX(), (int) e.getY());// 当前触摸位置为第几行
        // p is the index among visible children, which is also what getChildAt and position use.
        int p = pointToPosition - getFirstVisiblePosition();
        if (mScrollLinerLayout != null) {
            mScrollLinerLayout.onDown();
            mScrollLinerLayout.setSingleTapUp(true);//让linerLayout可以再次点击
        }
        // 如果不同行或同行就收缩（DOWN的时候收缩）
        if (deleteView && p != position) {// 当按着其他item时，如果已经有一个item被展开了，就该status变为FALSE，position变为按下时的位置
            deleteView = false;
            if (mScrollLinerLayout != null) {
                mScrollLinerLayout.snapToScreen(0);
                mScrollLinerLayout.setSingleTapUp(false);//让linerLayout不可以点击
            }
            position = p;
            scroll = false;
            return true;// 直接不做事情
        }

        isLongPress = false;
        position = p;
        scroll = false;
        listViewMoving = false;

        // Returning false lets the list's own onTouchEvent see the down, so scrolling and pull
        // recording still work.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap anywhere while a row is open only closes that row, and the tap is consumed.
        if (deleteView) {
            position = -1;
            deleteView = false;
            mScrollLinerLayout.snapToScreen(0);
            scroll = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // listViewMoving is set from outside through setScroll; if the list is scrolling
        // vertically and no swipe is active, the row is snapped back.
        if (listViewMoving && !scroll) {// 如果按的是垂直方向
            if (mScrollLinerLayout != null) {
                mScrollLinerLayout.snapToScreen(0);
            }
            return false;
        }

        if (scroll) {
            if (mScrollLinerLayout != null) {
                // The distance is measured from the down point. If the row is already open, the
                // button width is added, e.g. width 200, open, finger 50 px to the right gives
                // 150.
                int deltaX = (int) (mLastMotionX - e2.getX());
                if (deleteView) {
                    deltaX = deltaX + standard_touch_target_size;
                }
                // Moves outside 0 to the button width are ignored but still consumed.
                if (deltaX < 0 || deltaX > standard_touch_target_size) return true;
                // Scrolling by the difference from the current scroll X sets the row's offset to
                // exactly deltaX.
                mScrollLinerLayout.scrollBy(deltaX - mScrollLinerLayout.getScrollX(), 0);
            }
        } else {
            // A swipe can only begin when the horizontal step is larger than the vertical one.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                int pointToPosition = pointToPosition((int) e2.getX(), (int) e2.getY());
                int p = pointToPosition - getFirstVisiblePosition();
                // Swipes only start on the row first touched and only if a delete listener is set
                // and allows it.
                if (p == position && mOnDeleteListioner != null && mOnDeleteListioner.isCandelete(p)) {
                    mScrollLinerLayout = (ScrollLinerLayout) this.getChildAt(p);
                    if (mScrollLinerLayout != null) {
                        int deltaX = (int) (mLastMotionX - e2.getX());
                        if (deleteView) {
                            deltaX = deltaX + standard_touch_target_size;
                        }
                        // 超出删除按钮宽度范围时不开始滑动
                        if (deltaX < 0 || deltaX > standard_touch_target_size) return scroll;

                        // The swipe starts only when the vertical step is under 5 px; otherwise
                        // the next scroll event is checked again.
                        if (Math.abs(distanceY) < 5) {
                            isLongPress = true;
                            scroll = true;
                            listViewMoving = false;
                            mScrollLinerLayout.setSingleTapUp(false);
                            // The first move covers the whole distance from the down point.
                            mScrollLinerLayout.scrollBy((int) (e1.getX() - e2.getX()), 0);
                        }

                    }
                }
            }
        }
        // Once a swipe has started, returning true lets onTouch consume the rest of the gesture.
        return scroll;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Both velocities are stored, and false is returned, so a fling does nothing on its own.
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!isDelAll()) {
            // On release, a row that is not open opens if it was dragged at least half the button
            // width, e.g. 120 px against 200 opens and 80 px closes. Releasing a swipe on an open
            // row always closes it.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                int deltaX = (int) (mLastMotionX - event.getX());
                if (scroll) {// 松手时根据滑动距离展开或收回删除按钮
                    if (!deleteView && deltaX >= standard_touch_target_size / 2) {
                        mScrollLinerLayout.snapToScreen(standard_touch_target_size);
                        // Recomputed from the adapter position saved at the last down, relative to
                        // the current first visible row.
                        position = pointToPosition - getFirstVisiblePosition();
                        deleteView = true;
                    } else {
                        position = -1;
                        deleteView = false;
                        mScrollLinerLayout.snapToScreen(0);
                    }
                    scroll = false;
                    // Consuming the release keeps the list from treating the end of a swipe as a
                    // click.
                    return true;
                }
            }
            // All other events go to the detector, and its return value decides whether
            // onTouchEvent also runs.
            return mDetector.onTouchEvent(event);
        }
        return false;
    }

    public void setOnRefreshListener(OnRefreshListener pRefreshListener) {
        // A null listener is ignored, so the previous one stays registered.
        if (pRefreshListener != null) {
            mRefreshListener = pRefreshListener;
        }
    }

    public void setOnLoadListener(OnLoadMoreListener pLoadMoreListener) {
        if (pLoadMoreListener != null) {
            mLoadMoreListener = pLoadMoreListener;
        }
    }

    /**
     * Call this when a page load finishes; the footer state then depends only on the load-more and
     * auto flags, not on the page counts.
     */
    public void onLoadMoreComplete() {
        if (!mCanLoadMore) {
            mFootState = LOADING_INIT;
        } else if (mIsAutoLoadMore) {
            mFootState = AUTO_LOAD_DONE;
        } else {
            mFootState = MANUAL_LOAD_DONE;
        }

        updateFooterViewByState();
    }

    /**
     * Call this when a refresh finishes. Besides resetting the header, it re-evaluates the page
     * counts and turns load more on again when pages remain.
     */
    public void onRefreshComplete() {
        mHeadState = REFRESH_INIT;

        // The timestamp is formatted with the Chinese locale.
        mLastUpdatedTextView.setText("获取时间： " + new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA).format(new Date()));

        updateHeadViewByState();

        if (mIsMoveToFirstItemAfterRefresh) { // 刷新后，移动到第一个

            // Resetting the index lets a pull start right away, before onScroll reports the new
            // position.
            mFirstItemIndex = 0;

            setSelection(0);
        }

        // With totalPage 0 and currentPage -1, the footer enters NO_DATA; the next check fails
        // both branches, so NO_DATA and disabled loading remain.
        if (totalPage == 0) {//加载完毕且，没有数据
            mFootState = NO_DATA;
            updateFooterViewByState();
        }

        if (totalPage == currentPage) {//加载完毕，有数据
            mFootState = LOADING_INIT;
            updateFooterViewByState();
            setCanLoadMore(false);
        } else if (totalPage != 0) {
            if (mIsAutoLoadMore) {
                mFootState = AUTO_LOAD_DONE;
            } else {
                mFootState = MANUAL_LOAD_DONE;
            }

            updateFooterViewByState();
            setCanLoadMore(true);
        }
    }

    private void onLoadMore() {
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    private void onRefresh() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }


    /**
     * Overloads, rather than overrides, the ListAdapter version, so only calls made with a
     * BaseAdapter type reach it. It depends on the header text view that init created.
     */
    public void setAdapter(BaseAdapter adapter) {
        mLastUpdatedTextView.setText("更新时间 " + new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA).format(new Date()));
        super.setAdapter(adapter);
    }

    /**
     * Its isCandelete is asked with the visible-row index before any swipe starts; without this
     * listener, no row can be swiped.
     */
    public void setDeleteListioner(OnDeleteListioner mOnDeleteListioner) {
        this.mOnDeleteListioner = mOnDeleteListioner;
    }

    /**
     * Called on every ACTION_DOWN from onDown.
     */
    public void setSingleTapUpListenner(ListViewonSingleTapUpListenner thisonSingleTapUpListenner) {
        this.thisonSingleTapUpListenner = thisonSingleTapUpListenner;
    }

    public boolean isDelAll() {
        return delAll;
    }

    public void setDelAll(boolean delAll) {
        this.delAll = delAll;
    }

    /**
     * Sets listViewMoving; while it is true, onScroll snaps the current row back instead of
     * swiping.
     */
    public void setScroll(boolean b) {
        this.listViewMoving = b;
    }

    /**
     * 进入别的页面时，需要将上一个页面的删除标记为false，防止当再次回到该页面时还是删除状态
     */
    public void deleteItem() {
        position = -1;
        deleteView = false;
        scroll = false;
        // Snaps the last swiped row closed, if one has been swiped.
        if (mScrollLinerLayout != null) {
            mScrollLinerLayout.snapToScreen(0);
        }

    }

    /**
     * Called from onRefresh after a pull is released or by refreshAutomatic.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Called when the footer is tapped or an automatic load starts at the bottom.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Needs a row to have been swiped before, since it uses mScrollLinerLayout without a null
     * check; it closes that row and blocks its taps but leaves deleteView unchanged.
     */
    public void setLeft() {
        mScrollLinerLayout.snapToScreen(0);
        mScrollLinerLayout.setSingleTapUp(false);
    }
}
