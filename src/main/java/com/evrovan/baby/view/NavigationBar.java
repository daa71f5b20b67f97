/*
 * A bottom bar of tab buttons in which one is highlighted and clicks are reported to a listener.
 * At init each child of the bar layout is tagged with its child index. A click turns that tag into
 * the selected index, which restyles the buttons and is passed on. setSelectedIndex can also be
 * called directly to move the highlight without notifying the listener. A badge on one tab can be
 * shown with a count or hidden.
 */
package com.evrovan.baby.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.baby.R;

/**
 * 底部导航栏
 **/
public class NavigationBar extends LinearLayout implements View.OnClickListener {

    protected Context context;

    private View rootView;
    /**
     * 首页按钮
     **/
    protected Button homeButton;
    /**
     * 推荐按钮
     **/
    protected Button recommendButton;
    /**
     * 我的按钮
     **/
    protected Button myButton;
    /**
     * 列表按钮
     */
    protected Button listButton;

    protected Button overvalueButton;

    /**
     * 小红点
     */
    private TextView redDotView;

    /**
     * 导航栏布局
     **/
    protected LinearLayout navigationLayout;
    /**
     * 导航栏点击事件监听器
     **/
    private OnNavigationListener navigationListener;
    /**
     * 选中的视图
     **/
    private View selectedView = null;

    /**
     * 选中的索引
     **/
    private int selectedIndex = 0;

    public NavigationBar(Context context) {
        super(context);
        init(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        try {
            // Inflated with attach set to true, so the layout's views become children of this bar
            // and findViewById finds them here.
            rootView = LayoutInflater.from(this.context).inflate(R.layout.navigation_bar_layout, this, true);
            navigationLayout = (LinearLayout) findViewById(R.id.navigation_layout);
            recommendButton = (Button) findViewById(R.id.navigation_bar_btn_recommend);
            homeButton = (Button) findViewById(R.id.navigation_bar_btn_home);
            myButton = (Button) findViewById(R.id.navigation_bar_btn_my);
            listButton = (Button) findViewById(R.id.navigation_bar_btn_list);
            overvalueButton = (Button) findViewById(R.id.navigation_bar_btn_overvalue);


            // Tags each child with its position, the number onClick later reads as the selected
            // index; the first child starts out selected.
            for (int i = 0; i < navigationLayout.getChildCount(); i++) {
                View itemView = navigationLayout.getChildAt(i);
                itemView.setTag(i);
                itemView.setOnClickListener(this);
                if (i == 0) {
                    selectedView = itemView;
                    selectedView.setSelected(true);
                }
            }
        } catch (Exception e) {
            // Any failure while inflating or looking up views is only logged, and the fields not
            // yet set stay null.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // The highlight is updated before the listener runs, and a click always reports
            // doubleClick as false.
            selectedView = view;
            setSelectedIndex((Integer) view.getTag());
            if (navigationListener != null) {
                selectedIndex = (Integer) selectedView.getTag();
                navigationListener.onNavigationSelected(selectedIndex, false);
            }
        }
    }

    /**
     * 设置导航栏点击事件监听器
     **/
    public void setOnNavigationListener(OnNavigationListener listener) {
        navigationListener = listener;
    }

    /**
     * 获取选中的索引
     **/
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 设置选中的标签
     **/
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        homeButton.setSelected(false);
        recommendButton.setSelected(false);
        myButton.setSelected(false);
        listButton.setSelected(false);
        overvalueButton.setSelected(false);
        // Maps 0 to home, 1 to list, 2 to recommend, 3 to overvalue and 4 to my; any other value
        // falls back to home. Clicks pass the child index from init, so the pressed button is
        // highlighted only if the layout orders its children the same way.
        switch (selectedIndex) {
            case 0:
                homeButton.setSelected(true);
                break;
            case 2:
                recommendButton.setSelected(true);
                break;
            case 3:
                overvalueButton.setSelected(true);
                break;
            case 4:
                myButton.setSelected(true);
                break;
            case 1:
                listButton.setSelected(true);
                break;
            default:
                homeButton.setSelected(true);
                break;
        }
        invalidate();
    }

    /**
     * 监听点击事件
     **/
    public interface OnNavigationListener {
        public void onNavigationSelected(int index, boolean doubleClick);
    }

    public void showRedDot(int type, String count) {

        // Inflates the layout again only when the root view is missing; if that also fails,
        // nothing is shown.
        if (rootView == null) {
            try {
                rootView = LayoutInflater.from(context).inflate(R.layout.navigation_bar_layout, this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (rootView == null) {
            return;
        }

        // Only type 2 has a badge; a null or empty count hides it while keeping its space, and any
        // other text is shown as given.
        switch (type) {
            case 2:
                redDotView = (TextView) findViewById(R.id.vs_navigation_bar_my_red_dot);
                if (redDotView != null) {
                    if (!TextUtils.isEmpty(count)) {
                        redDotView.setVisibility(View.VISIBLE);
                        redDotView.setText(count);
                    } else {
                        redDotView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void hideRedDot(int type) {
        // Only hides a badge that an earlier showRedDot(2, ...) looked up; before that the field
        // is null and nothing happens.
        switch (type) {
            case 2:
                if (redDotView != null) {
                    redDotView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
