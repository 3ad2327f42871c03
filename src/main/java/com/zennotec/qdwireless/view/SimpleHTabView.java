/*
 * Draws a horizontally scrolling row of text tabs, with a thin line across the bottom and a
 * shorter highlight under the selected tab. The constructor reads styled attributes. initViews()
 * must then build the view tree and the lists before any addTab(). Each tab is tagged with its
 * index, which onClick passes to setSelected() and to the listener. setSelected() restyles the old
 * and new tabs, finds the new tab's left edge through measureTabWidth(), places the highlight and
 * scrolls the tab into view.
 */
package com.zennotec.qdwireless.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

import java.util.ArrayList;

/**
 * @Description: 可配置多标签水平页
 */
public class SimpleHTabView extends RelativeLayout implements View.OnClickListener {


	public SimpleHTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Field initializers have already run here, so readAttributes falls back on them for
		// textColor and fullUnderLineColor.
		this.context = context;
		readAttributes(attrs);
	}

	private int tabWidth = 0;
	private float textSize = 0;
	private int paddingLeft = 0;
	private int paddingTop = 0;
	private int paddingRight = 0;
	private int paddingBottom = 0;
    private int leftMargin=0;
	private int textColor = Color.BLACK;
	private int textSelectedColor = Color.parseColor("#E0C29C");
	private int fullUnderLineColor = Color.parseColor("#F3F3F3");
	private int selectedUnderLineColor = Color.parseColor("#E0C29C");
	private Context context;

	/**
	 * -1 means nothing is selected yet, so setSelected skips restoring a previous tab.
	 */
	private int selectedIndex = -1;
	private LinearLayout tabContainer;
	private HorizontalScrollView scrollView;
	private TextView selectedUnderLine;
	private TextView fullUnderLine;
	private ArrayList<TextView> tabViews;
	private ArrayList<String> tabTitles;
	private AdapterView.OnItemSelectedListener onItemSelectedListener;

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 2dp at density 2.75 gives 5.5 +
	 * 0.5 = 6.
	 */
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Uses the fixed tabWidth when positive. Otherwise it takes the title's text width plus
	 * horizontal padding: a 40.7px title with 10px on each side gives 40 + 20 = 60.
	 */
	private int measureTabWidth(int position) {
		if (tabWidth > 0)
			return tabWidth;
		TextView tabView = tabViews.get(position);
		String tabTitle = tabTitles.get(position);
		float titleWidth = tabView.getPaint().measureText(tabTitle);
		int width = (int) titleWidth + paddingLeft + paddingRight;
		return width;
	}

	private void readAttributes(AttributeSet attrs) {
		// 下标为 R.styleable.SimpleHTabView 中各属性的位置
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleHTabView);
		paddingLeft = (int) a.getDimension(1, 0f);
		paddingRight = (int) a.getDimension(2, 0f);
		selectedUnderLineColor = a.getColor(3,
				Color.parseColor("#E0C29C"));
		fullUnderLineColor = a.getColor(8,
				fullUnderLineColor);
		textColor = a.getColor(4,
				textColor);
		textSelectedColor = a.getColor(5,
				Color.parseColor("#E0C29C"));
		textSize = a.getInt(6, 15);
		a.recycle();
	}

	public void addTab(String title) {
		TextView tabView = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				tabWidth <= 0 ? LayoutParams.WRAP_CONTENT : tabWidth,
				LayoutParams.MATCH_PARENT);
		// Every tab, the first included, gets leftMargin before it. setSelected() adds one
		// leftMargin per preceding tab and one for the tab itself when locating a tab.
		lp.setMargins(leftMargin, 0, 0, 0);
		tabView.setLayoutParams(lp);
		tabView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		tabView.setGravity(Gravity.CENTER);
		tabView.setOnClickListener(this);
		// The tag is the new tab's index, because tabTitles has not yet grown.
		tabView.setTag(tabTitles.size());
		tabView.setTextColor(textColor);
		tabView.setText(title);
		tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

		tabViews.add(tabView);
		tabTitles.add(title);
		tabContainer.addView(tabView);
	}

	public void initViews() {
		tabTitles = new ArrayList<String>();
		tabViews = new ArrayList<TextView>();

		// 2dp, the height of both underlines.
		int extendWidth = dpToPx(context, 2);

		scrollView = new HorizontalScrollView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(lp);
		scrollView.setHorizontalScrollBarEnabled(false);

		tabContainer = new LinearLayout(context);
		LinearLayout.LayoutParams lpTabContainer = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setLayoutParams(lpTabContainer);

		fullUnderLine = new TextView(context);
		LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				extendWidth);
		lp2.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		fullUnderLine.setBackgroundColor(fullUnderLineColor);
		fullUnderLine.setLayoutParams(lp2);

		selectedUnderLine = new TextView(context);
		// Width starts at tabWidth, which is 0 unless set before initViews; setSelected resizes
		// it.
		LayoutParams lp3 = new LayoutParams(tabWidth, extendWidth);
		lp3.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		selectedUnderLine.setBackgroundColor(selectedUnderLineColor);
		selectedUnderLine.setLayoutParams(lp3);

		RelativeLayout rlContainer = new RelativeLayout(context);
		rlContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
		// The highlight sits in the same scrolling container as the tabs, so it scrolls with them.
		rlContainer.addView(tabContainer);
		rlContainer.addView(selectedUnderLine);
		scrollView.addView(rlContainer);

		this.addView(fullUnderLine);
		this.addView(scrollView);
	}

	/**
	 * 标签中点靠近可视区域两侧时，滚动使其居中
	 */
	public void scrollToTab(int tabViewLeft, int tabViewWidth) {
		// Example: a viewport 1000 wide with scrollX 0 and a tab at left 900, width 60, gives
		// midpoint 930. That is above 1000 - 120 = 880, so the view scrolls to 930 - 500 + 0 =
		// 430.
		int tabViewOffsetX = tabViewLeft - scrollView.getScrollX();
		int tabViewMidX = tabViewOffsetX + tabViewWidth / 2;
		if (tabViewMidX > (scrollView.getWidth() - 2 * tabViewWidth)
				|| tabViewMidX < (2 * tabViewWidth)) {
			scrollView.smoothScrollTo(tabViewMidX - scrollView.getWidth() / 2
					+ scrollView.getScrollX(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		setSelected((Integer) v.getTag());
		if (onItemSelectedListener != null) {
			// The listener receives a null parent and the tab index as both position and id.
			onItemSelectedListener.onItemSelected(null, v,
					(Integer) v.getTag(), (Integer) v.getTag());
		}
	}

	public void setFullUnderLineColor(int fullUnderLineColor) {
		this.fullUnderLineColor = fullUnderLineColor;
		if (fullUnderLine != null)
			fullUnderLine.setBackgroundColor(fullUnderLineColor);
	}

    /**
     * Used by tabs added afterwards and by setSelected's position math; tabs already added keep
     * their margin.
     */
    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	/**
	 * position must be a valid tab index. The text color, style and size of the previous tab are
	 * restored here.
	 */
	public void setSelected(int position) {
		if (selectedIndex >= 0) {
			TextView tabView = tabViews.get(selectedIndex);
			tabView.setTextColor(textColor);
			tabView.setTypeface(Typeface.create(tabView.getTypeface(), Typeface.NORMAL));
			tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}

		// Adds the left margin and measured width of each earlier tab: leftMargin 8 and 60-wide
		// tabs give 8 + 60 + 8 = 76 for position 1.
		int tabViewLeft = leftMargin;
		for (int i = 0; i < position; i++) {
			int tabViewWidth = measureTabWidth(i);
			tabViewLeft += tabViewWidth + leftMargin;
		}

		int tabViewWidth = measureTabWidth(position);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) selectedUnderLine
				.getLayoutParams();
		// The highlight is half the text width and offset by a quarter of it, which centres it
		// under the text. Width 60 with padding 10 gives (60 - 20) / 2 = 20 and margin 76 + 10 +
		// 10 = 96. Its midpoint, 106, matches the text spanning 86 to 126.
		lp.width = (tabViewWidth - paddingLeft - paddingRight) / 2;
		lp.setMargins(tabViewLeft + paddingLeft
				+ lp.width / 2,
				0, 0, 0);
		selectedUnderLine.setLayoutParams(lp);

		TextView tabView = tabViews.get(position);
		tabView.setTextColor(textSelectedColor);
		tabView.setTypeface(tabView.getTypeface(), Typeface.BOLD);
		// setTextSize(float) uses sp, so the selected tab is 0.5sp larger; the restore branch
		// above sets it back to textSize.
		tabView.setTextSize(textSize + 0.5f);
		selectedIndex = position;

		// Uses the laid-out left and width, which are 0 before the first layout pass.
		scrollToTab(tabView.getLeft(), tabView.getWidth());
	}

	public void setSelectedUnderLineColor(int selectedUnderLineColor) {
		this.selectedUnderLineColor = selectedUnderLineColor;
		if (selectedUnderLine != null)
			selectedUnderLine.setBackgroundColor(selectedUnderLineColor);
	}

	public void setTabWidth(int tabWidth) {
		this.tabWidth = tabWidth;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSelectedColor(int textSelectedColor) {
		this.textSelectedColor = textSelectedColor;
	}
}
