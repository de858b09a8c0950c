/*
 * Extends ListView so that each row is a MenuRow, which places the adapter's view beside a strip
 * of menu buttons and slides both by an offset. setAdapter wraps the caller's adapter in
 * MenuAdapter, which builds the rows and asks the SwipeMenuCreator for each new row's menu. Touch
 * handling records the touched row on each down and decides once per gesture, after the touch
 * slop, whether the gesture is a scroll or a swipe. On a swipe it animates the row open or closed.
 * mOpenRow tracks the open row, so touching or opening another row closes it.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.swipe_menus;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows can be swiped sideways to uncover a menu of buttons. The menu of each row
 * comes from the SwipeMenuCreator, per view type of the row. A horizontal swipe toward the menu
 * opens it (one row at a time), a swipe back or a tap on the row closes it, and a plain tap on a
 * row with no menu open is reported as a click.
 */
public class SwipeMenuListView extends ListView {

    /** Swiping to the left uncovers a menu on the right side of the row. */
    public static final int DIRECTION_LEFT = 1;
    /** Swiping to the right uncovers a menu on the left side of the row. */
    public static final int DIRECTION_RIGHT = -1;

    /**
     * Per-gesture state: IDLE until the finger has moved past the slop, then SWIPE for a row
     * gesture or SCROLL for one left to the list. startTouch resets it on every down.
     */
    private static final int TOUCH_IDLE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;
    /**
     * Duration of every open and close animation.
     */
    private static final long ANIMATION_MILLIS = 200L;

    /**
     * Receives the presses on the menu buttons.
     */
    public interface OnMenuItemClickListener {
        /**
         * @param position the row's position in the list adapter
         * @param menu     the row's menu
         * @param index    the item's index in the menu (the order it was added in)
         * @return true to keep the menu open, false to close it
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Receives the swipes and the plain taps on the rows.
     */
    public interface OnSwipeListener {
        /** A swipe toward the menu of the row has started; the row's menu is opening. */
        void onSwipeStart(int position);

        /** The finger that swiped the row has been lifted. */
        void onSwipeEnd(int position);

        /** The row was tapped while no menu was open. */
        void onClicked(int position);
    }

    /**
     * Distance in pixels the finger must move before a gesture is classed.
     */
    private final int mTouchSlop;
    private int mDirection = DIRECTION_LEFT;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;

    private float mDownX;
    private float mDownY;
    private int mTouchState = TOUCH_IDLE;
    /**
     * Adapter position under the finger at the down, or INVALID_POSITION when the touch started
     * outside any row.
     */
    private int mTouchPosition = INVALID_POSITION;
    /**
     * The MenuRow under the finger, or null when that position has no MenuRow on screen.
     */
    private MenuRow mTouchRow;
    /**
     * The row whose menu was last opened; only one row is kept open at a time.
     */
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Shows the given adapter's rows, each wrapped with its swipe menu.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null clears the list without wrapping. Any other adapter reaches the list only through
        // MenuAdapter, which gives it back through getWrappedAdapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * @param direction DIRECTION_LEFT or DIRECTION_RIGHT
     */
    public void setSwipeDirection(int direction) {
        mDirection = direction;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    /**
     * Opens the menu of the row at the given adapter position, if that row is on screen and has
     * a menu, and closes any other open one.
     */
    public void smoothOpenMenu(int position) {
        MenuRow row = rowAt(position);
        // Rows off screen, and rows whose items add up to no width, are left alone.
        if (row == null || !row.hasMenu()) {
            return;
        }
        if (mOpenRow != null && mOpenRow != row) {
            mOpenRow.smoothClose();
        }
        mOpenRow = row;
        row.smoothOpen();
    }

    private MenuRow rowAt(int position) {
        // Converts an adapter position to a child index, e.g. position 12 with 10 as the first
        // visible position gives child 2. Indexes outside the children give null, as do children
        // that are not MenuRows.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down is recorded here too, because while a child handles the touch the list's
            // onTouchEvent may not see it.
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && detectSwipe(ev)) {
            // From here on the gesture is the list's: the touched child gets a cancel.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (detectSwipe(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The swipe has already acted on the row, so the up is consumed and not passed to
                // the list as a click.
                if (mTouchState == TOUCH_SWIPE) {
                    mTouchState = TOUCH_IDLE;
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchPosition);
                    }
                    return true;
                }
                // IDLE at the up means the finger never moved past the slop, i.e. a tap. A SCROLL
                // gesture reports nothing.
                if (mTouchState == TOUCH_IDLE && mTouchPosition != INVALID_POSITION) {
                    if (mTouchRow != null && mTouchRow.isOpen()) {
                        // A tap on an open row only closes its menu.
                        mTouchRow.smoothClose();
                        // The cancel clears the list's pressed state, so the tap that closed the
                        // menu is not also taken as an item click.
                        cancelListTouch(ev);
                        return true;
                    }
                    if (mOnSwipeListener != null) {
                        // super still gets this up afterwards, so the list's own item click
                        // handling may run as well.
                        mOnSwipeListener.onClicked(mTouchPosition);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_IDLE;
        mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
        mTouchRow = rowAt(mTouchPosition);
        // Touching another row closes the open menu.
        if (mOpenRow != null && mOpenRow != mTouchRow) {
            mOpenRow.smoothClose();
            mOpenRow = null;
        }
    }

    /**
     * Decides, once the finger has moved past the touch slop, whether the gesture is a vertical
     * scroll (left to the list) or a swipe of the touched row, and acts on a swipe.
     *
     * @return true while the gesture is a swipe
     */
    private boolean detectSwipe(MotionEvent ev) {
        // The decision is taken once per gesture; later moves just repeat it.
        if (mTouchState != TOUCH_IDLE) {
            return mTouchState == TOUCH_SWIPE;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Vertical wins ties: with a slop of 8, a move of dx 10, dy 10 is a scroll, while dx -20,
        // dy 5 goes on to the swipe checks.
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx)) {
            mTouchState = TOUCH_SCROLL;
            return false;
        }
        // Still inside the slop sideways, so nothing is decided yet.
        if (Math.abs(dx) <= mTouchSlop) {
            return false;
        }
        // On rows without a menu, sideways drags count as scrolls, and such a gesture is then
        // never reported as a tap.
        if (mTouchRow == null || !mTouchRow.hasMenu()) {
            mTouchState = TOUCH_SCROLL;
            return false;
        }
        mTouchState = TOUCH_SWIPE;
        // From this point the list stops tracking the gesture as its own press or scroll.
        cancelListTouch(ev);
        // With DIRECTION_LEFT, dx -20 is toward the menu and dx +20 away from it; DIRECTION_RIGHT
        // reverses both. The menu does not follow the finger: crossing the slop starts the full
        // open or close animation.
        boolean towardMenu = (dx < 0) == (mDirection == DIRECTION_LEFT);
        if (towardMenu) {
            smoothOpenMenu(mTouchPosition);
            if (mOnSwipeListener != null) {
                mOnSwipeListener.onSwipeStart(mTouchPosition);
            }
        } else if (mTouchRow.isOpen()) {
            mTouchRow.smoothClose();
        }
        return true;
    }

    /**
     * Ends the list's own handling of the gesture (pressed row, scrolling).
     */
    private void cancelListTouch(MotionEvent ev) {
        // A copy is changed, so the caller's event stays intact; the copy is recycled once the
        // list has handled it.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void onMenuItemClick(MenuRow row, int index) {
        // Without a listener the menu always closes after a press.
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
        if (!keepOpen) {
            row.smoothClose();
        }
    }

    /**
     * A row: the adapter's view, with the menu buttons beside it, outside the row's bounds until
     * the content is shifted aside by the open offset.
     */
    private class MenuRow extends ViewGroup {
        private final View mContent;
        private final SwipeMenu mMenu;
        private final LinearLayout mMenuView;
        /**
         * Sum of the item widths, fixed when the row is built; it is also the offset at which the
         * menu is fully open.
         */
        private int mMenuWidth;
        /**
         * How far the content is shifted, from 0 (closed) to mMenuWidth (open); the animator moves
         * it frame by frame.
         */
        private int mOffset;
        private boolean mOpen;
        /**
         * The adapter position this row last showed, set by MenuAdapter.getView.
         */
        private int mPosition = INVALID_POSITION;
        private ValueAnimator mAnimator;

        MenuRow(Context context, View content, SwipeMenu menu) {
            super(context);
            mContent = content;
            mMenu = menu;
            // The content is child 0 and the button strip child 1.
            addView(content);
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            int index = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                mMenuView.addView(createItemView(context, item, index++),
                        new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                mMenuWidth += item.getWidth();
            }
            addView(mMenuView);
        }

        private View createItemView(Context context, SwipeMenuItem item, final int index) {
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setBackground(item.getBackground());
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(item.getIcon());
                itemView.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(context);
                title.setText(item.getTitle());
                title.setGravity(Gravity.CENTER);
                title.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                itemView.addView(title);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is the item's position in the menu's list, which is the order in which
                    // it was added.
                    onMenuItemClick(MenuRow.this, index);
                }
            });
            return itemView;
        }

        boolean hasMenu() {
            return mMenuWidth > 0;
        }

        boolean isOpen() {
            return mOpen;
        }

        void smoothOpen() {
            // mOpen changes before the animation, so isOpen reports the target state while the row
            // is still moving.
            mOpen = true;
            animateTo(mMenuWidth);
        }

        void smoothClose() {
            mOpen = false;
            animateTo(0);
        }

        void closeNow() {
            // Stops any running animation so it cannot move the row after this reset; MenuAdapter
            // uses this when a row is recycled for another position.
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            mOpen = false;
            setOffset(0);
        }

        private void animateTo(int offset) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            // Starts from the current offset, so reversing mid-animation continues from where the
            // row is instead of jumping.
            mAnimator = ValueAnimator.ofInt(mOffset, offset);
            mAnimator.setDuration(ANIMATION_MILLIS);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Integer) animation.getAnimatedValue());
                }
            });
            mAnimator.start();
        }

        private void setOffset(int offset) {
            mOffset = offset;
            // Moves the children directly, with their existing measured sizes, instead of
            // requesting a new layout pass.
            placeChildren();
            invalidate();
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content is measured with the list's specs, and its height sets the row's height.
            // The button strip is then forced to that height and to its total width.
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? mContent.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
            int height = mContent.getMeasuredHeight();
            mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            placeChildren();
        }

        private void placeChildren() {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (mDirection == DIRECTION_LEFT) {
                // Example with width 1080, menu width 300 and offset 300: the content spans -300
                // to 780 and the menu 780 to 1080. At offset 0 the menu sits at 1080 to 1380,
                // outside the row.
                mContent.layout(-mOffset, 0, width - mOffset, height);
                mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuWidth, height);
            } else {
                // For DIRECTION_RIGHT the menu sits left of the content: at offset 300 the menu
                // spans 0 to 300 and the content 300 to 1380.
                mContent.layout(mOffset, 0, width + mOffset, height);
                mMenuView.layout(mOffset - mMenuWidth, 0, mOffset, height);
            }
        }
    }

    /**
     * Hands the wrapped adapter's rows to the list inside MenuRows, reusing a recycled row (and
     * its menu, which depends only on the view type) when the adapter reuses its content view.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled MenuRow's content goes back to the wrapped adapter as its convertView.
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
            // A different content view means the adapter did not reuse it, so a new row and a new
            // menu for this position's view type are built. The menu creator runs only here.
            if (row == null || content != row.mContent) {
                SwipeMenu menu = new SwipeMenu(getContext(), mAdapter.getItemViewType(position));
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(getContext(), content, menu);
            } else if (row.mPosition != position) {
                // A row recycled for another item starts closed.
                row.closeNow();
                // Keeps mOpenRow from pointing at a row that now shows another item.
                if (mOpenRow == row) {
                    mOpenRow = null;
                }
            }
            // Rebinding the same position leaves an open menu open.
            row.mPosition = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its data change notifications reach the list
            // directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Passing the view types through makes the list recycle only rows of the same type, so
            // a reused row's menu matches its new item's type.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
