/*
 * Makes topic ranges in a post's text clickable. applyTopicSpans reads each topic's begin and end
 * offsets from the item and puts a TopicClickSpan over that range. A click logs the event to two
 * trackers and opens ShowDetailActivity with an action built from that topic's URL and the item's
 * share fields. The span finds its topic again at click time by index into the item's topics.
 */
package com.evrovan.baby.util;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.evrovan.baby.R;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.pojo.Topic;
import com.evrovan.baby.web.ActionData;

import java.util.regex.Matcher;

public class TopicSpanHelper {

    public static void applyTopicSpans(Context context, SpannableString sbNewContent, Item item) {
        String content = sbNewContent.toString();
        Matcher topicSpanMar = TopicPatternUtil.matchTopics(content);
        Topic[] topics=item.getTopics();

        if (topics!=null&&topics.length>0) {
            for (int i=0;i<topics.length;i++) {
                Topic topic=topics[i];
                try {
                    // Offsets arrive as strings, and a topic with a non-numeric offset is logged
                    // and skipped while the rest still get spans. end is inclusive, so a topic at
                    // 3..8 is spanned with setSpan(3, 9).
                    int start= Integer.parseInt(topic.getBeg());
                    int end = Integer.parseInt(topic.getEnd());
                    // The label is rebuilt as #value#, and i is kept so the click can look the
                    // topic up again.
                    TopicClickSpan clickSpan = new TopicClickSpan(context, "#"+topic.getValue()+"#", item, i);
                    sbNewContent.setSpan(clickSpan, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clickable span for one topic; it holds the context used to start the detail page and to read
     * the link color.
     */
    private static class TopicClickSpan extends ClickableSpan {
        // 要显示的文案
        private String topic;
        // 对应的跳转协议
        private Item item;
        private int topicIndex;
        private Context context;

        public TopicClickSpan(Context context, String topic, Item item, int topicIndex) {
            this.topic = topic;
            this.item = item;
            this.topicIndex=topicIndex;
            this.context=context;
        }

        @Override
        public void onClick(View widget) {
            KvEventTracker.getInstance().trackClick("单品样式->话题");
            UmengTracker.getInstance().trackItemType("单品样式->话题");


            if (item.getTopics()!=null&&item.getTopics().length>0) {//url存在，开始跳转
                ActionData actionData= new ActionData();
                actionData.setType("show_detail");
                actionData.setUrl(item.getTopics()[topicIndex].getUrl());
                // An empty share-button value becomes "1"; otherwise the topic's own value is
                // passed on.
                actionData.setHideShareBtn(TextUtils.isEmpty(item.getTopics()[topicIndex].getOpenWithShareBtn())?"1":item.getTopics()[topicIndex].getOpenWithShareBtn());
                if(item.getShowBackOrClose()!=null) {
                    actionData.setShowBackOrClose(item.getShowBackOrClose());
                }
                // Drops the leading and trailing hash, so #sleep# becomes sleep.
                actionData.setSpecialTitle(topic.substring(1,topic.length()-1));
                // An empty share image or summary becomes a single space rather than an empty
                // string.
                actionData.setImage(TextUtils.isEmpty(item.getSharePicUrl())? " ":item.getSharePicUrl());
                actionData.setSummary(TextUtils.isEmpty(item.getShareSummary())? " ":item.getShareSummary());
                Intent intent = new Intent();
                intent.putExtra("sourcePage", "话题");
                intent.setClass(context, ShowDetailActivity.class);
                // The action is passed as its toString form under web_action_json, next to
                // sourcePage.
                intent.putExtra("web_action_json",actionData.toString());
                context.startActivity(intent);
            } else {
                // Shown when the item has no topics at click time.
                Toast.makeText(context, "请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {//设置话题文本颜色
            // Uses the title_bg color with no underline in place of ClickableSpan's default link
            // look.
            ds.setColor(context.getResources().getColor(R.color.title_bg));
            ds.setUnderlineText(false);
        }
    }
}
