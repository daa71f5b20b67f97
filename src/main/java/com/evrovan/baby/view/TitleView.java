/*
 * Builds a title bar by inflating a fixed layout, then looking up a title text and seven optional
 * controls. Each control's click goes through its own small listener class to one method of
 * OnTitleClickListener. XML attributes choose which controls are shown and set the three texts,
 * and an empty text falls back to the app name. The click classes read titleClickListener on every
 * click, so a listener set or replaced later takes effect at once.
 */
package com.evrovan.baby.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.baby.R;

/**
 * 自定义的title view
 */
public class TitleView extends RelativeLayout {

    //title相关
    public TextView titleText;
    public TextView closeButton;
    public ImageView backButton;
    public TextView leftText;
    public ImageView editButton;
    public ImageView searchButton;
    public TextView rightText;
    public ImageView shareButton;
    /**
     * Package-private so the per-control click classes can read it. While it is null, every title
     * click is dropped.
     */
    OnTitleClickListener titleClickListener;
    /**
     * Set by initView from the constructor's context.
     */
    protected Context context;

    /**
     * For views created in code only initView runs, so each control keeps the visibility and text
     * given in title_view_layout.
     */
    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Passes defStyleAttr 0 on, so XML inflation reaches the three-argument constructor and reads
     * the attributes.
     */
    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first, because the setters below act on the views it finds and skip
        // any that are still null.
        initView(context);

        // A missing boolean means false, which hides that control with GONE.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        setBackVisible(ta.getBoolean(R.styleable.TitleView_showBack, false));
        setCloseVisible(ta.getBoolean(R.styleable.TitleView_showClose, false));
        setLeftVisible(ta.getBoolean(R.styleable.TitleView_showLeft, false));
        setRightVisible(ta.getBoolean(R.styleable.TitleView_showRight, false));
        setEditVisible(ta.getBoolean(R.styleable.TitleView_showEdit, false));
        setSearchVisible(ta.getBoolean(R.styleable.TitleView_showSearch, false));
        setShareVisible(ta.getBoolean(R.styleable.TitleView_showShare, false));

        // A missing string attribute gives null, and each setter turns null into the app_name
        // string.
        setTitleText(ta.getString(R.styleable.TitleView_titleText));
        setLeftText(ta.getString(R.styleable.TitleView_leftText));
        setRightText(ta.getString(R.styleable.TitleView_rightText));
        // The TypedArray goes back for reuse and must not be read after this.
        ta.recycle();
    }

    private void initView(Context context) {
        // With attachToRoot true the layout's views sit directly under this RelativeLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.title_view_layout, this, true);
        this.context = context;

        //title相关
        titleText = (TextView) findViewById(R.id.title_text);
        closeButton = (TextView) findViewById(R.id.close);
        leftText = (TextView) findViewById(R.id.left_text);
        rightText = (TextView) findViewById(R.id.right_text);
        backButton = (ImageView) findViewById(R.id.back);
        searchButton = (ImageView) findViewById(R.id.iv_fragment_home_search);
        shareButton = (ImageView) findViewById(R.id.btn_share);
        editButton = (ImageView) findViewById(R.id.btn_edit);

        // Each click class holds this view rather than the current listener, so it picks up
        // whatever setOnTitleClickListener stores later.
        closeButton.setOnClickListener(new TitleCloseClickListener(this));
        backButton.setOnClickListener(new TitleBackClickListener(this));
        leftText.setOnClickListener(new TitleLeftClickListener(this));
        rightText.setOnClickListener(new TitleRightClickListener(this));
        editButton.setOnClickListener(new TitleEditClickListener(this));
        searchButton.setOnClickListener(new TitleSearchClickListener(this));
        shareButton.setOnClickListener(new TitleShareClickListener(this));
    }

    /**
     * A hidden view uses GONE, so it takes no layout space. A null view is skipped.
     */
    private void setViewVisibility(boolean visible, View view) {
        if (null != view) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void setCloseVisible(boolean visible) {
        setViewVisibility(visible, closeButton);
    }

    public void setLeftVisible(boolean visible) {
        setViewVisibility(visible, leftText);
    }

    public void setRightVisible(boolean visible) {
        setViewVisibility(visible, rightText);
    }

    public void setBackVisible(boolean visible) {
        setViewVisibility(visible, backButton);
    }

    public void setEditVisible(boolean visible) {
        setViewVisibility(visible, editButton);
    }

    public void setSearchVisible(boolean visible) {
        setViewVisibility(visible, searchButton);
    }

    public void setShareVisible(boolean visible) {
        setViewVisibility(visible, shareButton);
    }

    /**
     * A null or empty title shows the app_name string resource instead of clearing the text.
     */
    public void setTitleText(String title) {
        if (null != titleText) {
            if (TextUtils.isEmpty(title)) {
                titleText.setText(R.string.app_name);
            } else {
                titleText.setText(title);
            }
        }
    }

    /**
     * Same fallback as setTitleText: a null or empty value shows app_name.
     */
    public void setLeftText(String leftTextStr) {
        if (null != leftText) {
            if (TextUtils.isEmpty(leftTextStr)) {
                leftText.setText(R.string.app_name);
            } else {
                leftText.setText(leftTextStr);
            }
        }
    }

    /**
     * Same fallback as setTitleText: a null or empty value shows app_name.
     */
    public void setRightText(String rightTextStr) {
        if (null != rightText) {
            if (TextUtils.isEmpty(rightTextStr)) {
                rightText.setText(R.string.app_name);
            } else {
                rightText.setText(rightTextStr);
            }
        }
    }

    /**
     * Stored without a null check. Passing null turns every title click into a no-op.
     */
    public void setOnTitleClickListener(OnTitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    /**
     * One callback per control wired in initView.
     */
    public interface OnTitleClickListener {
        void onCloseClick();

        void onBackClick();

        void onLeftClick();

        void onRightClick();

        void onEditClick();

        void onSearchClick();

        void onShareClick();
    }

}
