/*
 * Shows one tool entry as an icon and a label, filled in from a Tool by setData. The icon comes
 * from the tool's picture URL when it has one. Otherwise a built-in drawable is chosen by tool
 * type and position. A clickable tool gets a ToolClickListener on its content layout, which hands
 * the Tool to the OnToolClickListener held here. The view_toolbar layout is inflated once, either
 * by the XML constructors or by the first setData after the one-argument constructor.
 */
package com.evrovan.baby.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.baby.R;
import com.evrovan.baby.pojo.Tool;

/**
 * 自定义toolBar控件
 */
public class ToolBarView extends LinearLayout {

    private SimpleDraweeView iconView;
    private TextView labelView;
    /**
     * Package-private so ToolClickListener reads it at click time. While it is null, tool clicks
     * do nothing.
     */
    OnToolClickListener toolClickListener;
    /**
     * Set only when a clickable tool is bound.
     */
    private LinearLayout toolContentLayout;

    /**
     * Inflates nothing here. The layout appears on the first setData, and until then the setters
     * that null-check their views do nothing.
     */
    public ToolBarView(Context context) {
        super(context);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }


    /**
     * labelView serves as the already-inflated marker, and view is this layout on both branches.
     */
    private void bindTool(Context context, final Tool tool, int position) {
        if (null != tool) {
            View view = (null == labelView) ? inflateView(context) : this;
            // setLabel ignores an empty title, so the label keeps its earlier or layout text.
            setLabel(tool.getTitle());
            if (!TextUtils.isEmpty(tool.getPicUrl())) {
                loadIcon(tool.getPicUrl());
            } else {
                // Used only without a picture URL. A type other than "1" or "2" leaves the icon
                // unchanged.
                setDefaultIcon(tool.getType(), position);
            }
            // A non-clickable tool attaches no listener, but a listener added by an earlier bind
            // on this view stays on the layout.
            if (tool.isCanClick()) {
                // ll_view_toolbar must exist in view_toolbar, or the next line throws
                // NullPointerException.
                toolContentLayout = (LinearLayout) view.findViewById(R.id.ll_view_toolbar);
                toolContentLayout.setOnClickListener(new ToolClickListener(this, tool));
            }
        }
    }

    /**
     * With attachToRoot true, inflate returns this layout, not the new item. bindTool inflates only
     * when no copy is there yet, so the lookups find the one item.
     */
    private View inflateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_toolbar, this, true);
        iconView = (SimpleDraweeView) view.findViewById(R.id.sdv_view_tool_icon);
        labelView = (TextView) view.findViewById(R.id.tv_view_tool_label);
        return view;
    }

    /**
     * position matters only when the tool has no picture URL and a default icon is picked.
     */
    public void setData(Context context, Tool tool, int position) {
        bindTool(context, tool, position);
    }

    /**
     * Exceptions thrown by setImageURI are printed and swallowed rather than passed to the caller.
     */
    private void loadIcon(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl) && null != iconView) {
            Uri uri = Uri.parse(imgUrl);
            try {
                iconView.setImageURI(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Type "1" maps positions 0 to 3 to tool1 to tool4. Type "2" maps 0 to 2 to my_collection,
     * my_recommend and my_comment, so type "2" at position 1 shows my_recommend. Any other
     * position leaves the icon unchanged.
     */
    private void setDefaultIcon(String type, int position) {
        if (null != iconView) {
            if ("1".equals(type)) {
                switch (position) {
                    case 0:
                        try {
                            iconView.setImageResource(R.drawable.tool1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            iconView.setImageResource(R.drawable.tool2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            iconView.setImageResource(R.drawable.tool3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            iconView.setImageResource(R.drawable.tool4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else if ("2".equals(type)) {
                switch (position) {
                    case 0:
                        try {
                            iconView.setImageResource(R.drawable.my_collection);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            iconView.setImageResource(R.drawable.my_recommend);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            iconView.setImageResource(R.drawable.my_comment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    public void setIconWidthAndHeight(int width, int height) {
    }

    /**
     * TextView.setTextSize(float) treats the value as scaled pixels.
     */
    public void setLabelTextSize(int sp) {
        if (null != labelView) {
            labelView.setTextSize(sp);
        }
    }

    /**
     * A null or empty label is ignored rather than clearing the text.
     */
    public void setLabel(String label) {
        if (!TextUtils.isEmpty(label) && null != labelView) {
            labelView.setText(label);
        }
    }

    public void setOnToolClickListener(OnToolClickListener toolClickListener) {
        this.toolClickListener = toolClickListener;
    }

    /**
     * Converts dp to pixels with the screen density and truncates, so 8 dp at density 2.75 gives
     * 22 px. The cast needs the icon's parent to be a LinearLayout.
     */
    public void setIconTopMargin(int dp) {
        if (null != iconView) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            layoutParams.topMargin = (int) (dp * getResources().getDisplayMetrics().density);
            iconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Both margins use the same truncating conversion, so top 3 dp at density 1.5 gives (int) 4.5
     * = 4 px.
     */
    public void setLabelTopAndBottomMargin(int top, int bottom) {
        if (null != labelView) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) labelView.getLayoutParams();
            layoutParams.topMargin = (int) (top * getResources().getDisplayMetrics().density);
            layoutParams.bottomMargin = (int) (bottom * getResources().getDisplayMetrics().density);
            labelView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Receives the bound Tool when a clickable tool's content layout is tapped.
     */
    public interface OnToolClickListener {
        void onToolClick(Tool tool);
    }
}
