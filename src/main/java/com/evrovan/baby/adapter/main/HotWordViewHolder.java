package com.evrovan.baby.adapter.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovan.baby.R;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.pojo.HotWord;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.web.ActionData;

import java.util.Arrays;

/**
 * Holder for a row of up to eight hot-word labels. bind stores the Item and gives each label the
 * title of the HotWord at the same index, hiding labels with no title. A tap maps the label's id
 * back to that index and opens the word's detail page through ShowDetailActivity. onClick reads
 * the stored item, so bind must run first.
 */
public class HotWordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Label N shows the HotWord at index N of the item's array, from 0 to 7.
     */
    TextView word0, word1, word2, word3, word4, word5, word6, word7;
    private Context context;
    private Item item;

    HotWordViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        word0 = (TextView) itemView.findViewById(R.id.tv_hot_word0);
        word1 = (TextView) itemView.findViewById(R.id.tv_hot_word1);
        word2 = (TextView) itemView.findViewById(R.id.tv_hot_word2);
        word3 = (TextView) itemView.findViewById(R.id.tv_hot_word3);
        word4 = (TextView) itemView.findViewById(R.id.tv_hot_word4);
        word5 = (TextView) itemView.findViewById(R.id.tv_hot_word5);
        word6 = (TextView) itemView.findViewById(R.id.tv_hot_word6);
        word7 = (TextView) itemView.findViewById(R.id.tv_hot_word7);
        word0.setOnClickListener(this);
        word1.setOnClickListener(this);
        word2.setOnClickListener(this);
        word3.setOnClickListener(this);
        word4.setOnClickListener(this);
        word5.setOnClickListener(this);
        word6.setOnClickListener(this);
        word7.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The array is read again from the stored item on each tap rather than kept from bind.
        HotWord[] hotWords = item.getInfo();
        // A null or empty array ignores every tap. Labels beyond a short array were made GONE in
        // bind and so get no taps, which keeps each index below within the real array.
        if (hotWords != null && hotWords.length > 0) {
            switch (v.getId()) {
                case R.id.tv_hot_word0:
                    openWord(hotWords[0]);
                    break;
                case R.id.tv_hot_word1:
                    openWord(hotWords[1]);
                    break;
                case R.id.tv_hot_word2:
                    openWord(hotWords[2]);
                    break;
                case R.id.tv_hot_word3:
                    openWord(hotWords[3]);
                    break;
                case R.id.tv_hot_word4:
                    openWord(hotWords[4]);
                    break;
                case R.id.tv_hot_word5:
                    openWord(hotWords[5]);
                    break;
                case R.id.tv_hot_word6:
                    openWord(hotWords[6]);
                    break;
                case R.id.tv_hot_word7:
                    openWord(hotWords[7]);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * When the item's array is null or empty, nothing is changed, so the labels keep whatever text
     * and visibility they last had.
     */
    public void bind(HotWordViewHolder holder, Item data) {
        this.item = data;
        HotWord[] hotWords = this.item.getInfo();
        if (hotWords != null && hotWords.length > 0) {
            // A missing entry, null entry or null title hides that view instead of showing empty
            // text; the others are shown again, since a recycled holder may have hidden them.
            TextView[] words = {holder.word0, holder.word1, holder.word2, holder.word3,
                    holder.word4, holder.word5, holder.word6, holder.word7};
            // Entries past the end of a short array count as null ones.
            hotWords = Arrays.copyOf(hotWords, words.length);
            for (TextView word : words) {
                word.setVisibility(View.VISIBLE);
            }
            // For example, with five entries word5 to word7 end up GONE. With ten entries only the
            // first eight are used, because copyOf also truncates.
            if (hotWords[0] != null && hotWords[0].getTitle() != null)
                holder.word0.setText(hotWords[0].getTitle());
            else holder.word0.setVisibility(View.GONE);
            if (hotWords[1] != null && hotWords[1].getTitle() != null)
                holder.word1.setText(hotWords[1].getTitle());
            else holder.word1.setVisibility(View.GONE);
            if (hotWords[2] != null && hotWords[2].getTitle() != null)
                holder.word2.setText(hotWords[2].getTitle());
            else holder.word2.setVisibility(View.GONE);
            if (hotWords[3] != null && hotWords[3].getTitle() != null)
                holder.word3.setText(hotWords[3].getTitle());
            else holder.word3.setVisibility(View.GONE);
            if (hotWords[4] != null && hotWords[4].getTitle() != null)
                holder.word4.setText(hotWords[4].getTitle());
            else holder.word4.setVisibility(View.GONE);
            if (hotWords[5] != null && hotWords[5].getTitle() != null)
                holder.word5.setText(hotWords[5].getTitle());
            else holder.word5.setVisibility(View.GONE);
            if (hotWords[6] != null && hotWords[6].getTitle() != null)
                holder.word6.setText(hotWords[6].getTitle());
            else holder.word6.setVisibility(View.GONE);
            if (hotWords[7] != null && hotWords[7].getTitle() != null)
                holder.word7.setText(hotWords[7].getTitle());
            else holder.word7.setVisibility(View.GONE);
        }
    }

    private void openWord(HotWord hotWord) {
        // A null word ignores the tap, though bind already hides the label for a null entry.
        if (hotWord != null) {
            ActionData actionData = new ActionData();
            actionData.setType("show_detail");
            actionData.setUrl(hotWord.getUrl());
            if (hotWord.getOpenWithShareBtn() != null) {
                actionData.setHideShareBtn(hotWord.getOpenWithShareBtn());
            }
            // An empty or null special title becomes a single space.
            actionData.setSpecialTitle(TextUtils.isEmpty(hotWord.getSpecialTitle()) ? " " : hotWord.getSpecialTitle());

            Intent intent=new Intent();
            // The source-page label follows the fragment the preferences record as current, as in
            // AdViewHolder.
            if("NewStaffFragment".equals(AppConfigPreferences.getCurrentFragment())){
                intent.putExtra("sourcePage","最新");
            }else{
                intent.putExtra("sourcePage","精品");
            }
            intent.setClass(context, ShowDetailActivity.class);
            // The action travels as its string form under the same extra key that the other rows
            // use.
            intent.putExtra("web_action_json", actionData.toString());
            context.startActivity(intent);
        }
    }
}
