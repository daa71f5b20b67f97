/*
 * Keeps stored NewStaff rows and the Item objects handed to callers in step. It reads rows and
 * converts them with toItem, writes lists back through DbManager, and queues HTTP jobs whose
 * handlers fill the table. refresh sends the latest-list request to StaffListMergeHandler, which
 * inserts the whole list. fetchPage asks for specific ids and passes the answer to
 * StaffListResponseHandler, which updates rows and reports one page. Both handlers report to the
 * owner's listener and use the owner's refreshLock. getPage splits a list into pages of ten by
 * orderIndex.
 */
package com.evrovan.baby.db;

import android.text.TextUtils;

import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.db.gen.NewStaff;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;

import java.util.ArrayList;
import java.util.List;

public class ItemLoader extends DataCache{

    public ItemLoader(DataCallback cb) {
        super(cb);
    }

    @Override
    public List<Item> loadAll() {
        // Each stored row is converted with toItem, so the result keeps the order DbManager
        // returns.
        List<NewStaff> storedStaffs = DbManager.getInstance().loadNewStaffs();
        List<Item> items = new ArrayList<Item>();
        // An empty table or a null result from DbManager gives an empty list, never null, so
        // callers can iterate the result directly.
        if(storedStaffs != null && storedStaffs.size()> 0){
            for(NewStaff staff:storedStaffs){
                items.add(toItem(staff));
            }
        }
        return items;
    }

    public void release() {

    }

    public void saveItems(List list){
        // Null or empty lists are ignored, so updateNewStaffs only ever gets at least one element;
        // elements are passed without conversion.
        if(list == null || list.size()== 0){
            return;
        }
        DbManager.getInstance().updateNewStaffs(list);
    }

    /**
     * Accepts Items or NewStaff rows. Only the first element's type is checked: when it is an
     * Item, every element is cast and converted with toStaff. Any other list, such as the
     * List<NewStaff> from StaffListMergeHandler, goes to saveNewStaffs unchanged. A null or empty
     * list becomes a new empty list, so saveNewStaffs never gets null. Returns the count
     * saveNewStaffs reports.
     */
    public int insertItems(List list){
        List<NewStaff> staffList = new ArrayList<NewStaff>();
        if(list != null && list.size() > 0){
            if(list.get(0) instanceof Item){
                int len = list.size();
                for(int i =0; i < len; i++){
                    staffList.add(toStaff((Item)list.get(i)));
                }
                list = staffList;
            }
        } else {
            list = staffList;
        }
        return DbManager.getInstance().saveNewStaffs(list);
    }

    @Override
    public void fetchPage(int page, List<String> ids) {
        // ids must not be null, since toArray is called on it.
        String[] idArray = ids.toArray(new String[0]);
        HttpJob job = new HttpJob(ApiRequestFactory.buildLatestDataRequest(idArray),
                new StaffListResponseHandler(this));
        // The page travels as the job's data, and StaffListResponseHandler reads it back to choose
        // which page to report.
        job.setData(page);
        HttpClientManager.getInstance().addJob(job);
    }

    @Override
    public void refresh() {
        // This request carries no page; its handler stores the whole list and reports the result
        // as page 0.
        HttpJob job = new HttpJob(ApiRequestFactory.buildLatestRequest(),
                new StaffListMergeHandler(this));
        HttpClientManager.getInstance().addJob(job);
    }

    @Override
    public List<Item> getPage(List targetList, int page) {
        List<Item> items = new ArrayList<Item>();
        for (Item item : (List<Item>) targetList) {
            int idx = item.getOrderIndex();
            // Pages hold ten items and are chosen by each item's orderIndex, not by list position:
            // page 2 keeps indexes 20 through 29. Output keeps the input order, and the input must
            // hold only Items because of the cast.
            if (idx >= page * 10 && idx < (page + 1) * 10) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public List<String> collectKeysWithoutUrl(List list) {
        List<String> result = new ArrayList<String>();

        for (Item item : (List<Item>) list) {
            // Only non-null items whose url and infoStr are both null or empty are collected.
            // TextUtils.isEmpty treats null and "" alike. Their ids are returned in list order.
            if (item != null &&
                    TextUtils.isEmpty(item.getUrl()) &&
                    TextUtils.isEmpty(item.getInfoStr())) {
                result.add(item.getId());
            }
        }

        return result;
    }

    /**
     * Builds a new NewStaff by copying each listed field from the item one by one; a null item
     * gives null. A field added to both types needs a matching line here and in toItem, or it is
     * lost when rows move between them.
     */
    public static NewStaff toStaff(Item item){
        NewStaff result = null;
        if(item == null){
            return result;
        }
        result = new NewStaff();

        result.set_id(item.get_id());
        result.setCollectCount(item.getCollectCount());
        result.setSpecialTitle(item.getSpecialTitle());
        result.setCommentCount(item.getCommentCount());
        result.setOpenWithShareBtn(item.getOpenWithShareBtn());
        result.setEndtime(item.getEndtime());
        result.setId(item.getId());
        result.setIsCollect(item.getIsCollect());
        result.setLineText(item.getLineText());
        result.setMonthLabel(item.getMonthLabel());
        result.setOrderIndex(item.getOrderIndex());
        result.setPicUrl(item.getPicUrl());
        result.setPicUrl1(item.getPicUrl1());
        result.setPicUrl2(item.getPicUrl2());
        result.setPicUrl3(item.getPicUrl3());
        result.setPrice(item.getPrice());
        result.setPriceInfo(item.getPriceInfo());
        result.setR1(item.getR1());
        result.setR2(item.getR2());
        result.setR3(item.getR3());
        result.setR4(item.getR4());
        result.setR5(item.getR5());
        result.setReason(item.getReason());
        result.setShareCount(item.getShareCount());
        result.setStarttime(item.getStarttime());
        result.setTags(item.getTags());
        result.setType(item.getType());
        result.setUpdatetime(item.getUpdatetime());
        result.setViceTitle(item.getViceTitle());
        result.setUserpic(item.getUserpic());
        result.setUsername(item.getUsername());
        result.setUrl(item.getUrl());
        result.setUrl1(item.getUrl1());
        result.setUrl2(item.getUrl2());
        result.setUrl3(item.getUrl3());
        result.setTitle(item.getTitle());
        result.setQuery(item.getQuery());
        result.setQueryx(item.getQueryx());
        result.setQueryy(item.getQueryy());
        result.setUserid(item.getUserid());
        result.setArticleid(item.getArticleid());
        result.setAuthorid(item.getAuthorid());
        result.setRecommendPhoto(item.getRecommendPhoto());
        result.setIsAgree(item.getIsAgree());
        result.setAgreeCount(item.getAgreeCount());
        result.setDatatype(item.getDatatype());
        result.setQueryurl(item.getQueryurl());
        result.setIsFollow(item.getIsFollow());
        result.setTagsurl(item.getTagsurl());
        result.setTopics(item.getTopics());
        result.setInfo(item.getInfo());
        result.setInfoStr(item.getInfoStr());
        result.setComparetext(item.getComparetext());
        result.setCompareurl(item.getCompareurl());

        return result;
    }

    /**
     * Mirror of toStaff with the same field list. It is used by loadAll and by both staff handlers
     * to hand Items to the listener; a null staff gives null.
     */
    public static Item toItem(NewStaff staff){
        Item result = null;
        if(staff == null){
            return result;
        }
        result = new Item();

        result.set_id(staff.get_id());
        result.setCollectCount(staff.getCollectCount());
        result.setSpecialTitle(staff.getSpecialTitle());
        result.setCommentCount(staff.getCommentCount());
        result.setOpenWithShareBtn(staff.getOpenWithShareBtn());
        result.setEndtime(staff.getEndtime());
        result.setId(staff.getId());
        result.setIsCollect(staff.getIsCollect());
        result.setLineText(staff.getLineText());
        result.setMonthLabel(staff.getMonthLabel());
        result.setOrderIndex(staff.getOrderIndex());
        result.setPicUrl(staff.getPicUrl());
        result.setPicUrl1(staff.getPicUrl1());
        result.setPicUrl2(staff.getPicUrl2());
        result.setPicUrl3(staff.getPicUrl3());
        result.setPrice(staff.getPrice());
        result.setPriceInfo(staff.getPriceInfo());
        result.setR1(staff.getR1());
        result.setR2(staff.getR2());
        result.setR3(staff.getR3());
        result.setR4(staff.getR4());
        result.setR5(staff.getR5());
        result.setReason(staff.getReason());
        result.setShareCount(staff.getShareCount());
        result.setStarttime(staff.getStarttime());
        result.setTags(staff.getTags());
        result.setType(staff.getType());
        result.setUpdatetime(staff.getUpdatetime());
        result.setViceTitle(staff.getViceTitle());
        result.setUserpic(staff.getUserpic());
        result.setUsername(staff.getUsername());
        result.setUrl(staff.getUrl());
        result.setUrl1(staff.getUrl1());
        result.setUrl2(staff.getUrl2());
        result.setUrl3(staff.getUrl3());
        result.setTitle(staff.getTitle());
        result.setQuery(staff.getQuery());
        result.setQueryx(staff.getQueryx());
        result.setQueryy(staff.getQueryy());
        result.setUserid(staff.getUserid());
        result.setArticleid(staff.getArticleid());
        result.setAuthorid(staff.getAuthorid());
        result.setRecommendPhoto(staff.getRecommendPhoto());
        result.setIsAgree(staff.getIsAgree());
        result.setAgreeCount(staff.getAgreeCount());
        result.setDatatype(staff.getDatatype());
        result.setQueryurl(staff.getQueryurl());
        result.setIsFollow(staff.getIsFollow());
        result.setTagsurl(staff.getTagsurl());
        result.setTopics(staff.getTopics());
        result.setInfo(staff.getInfo());
        result.setInfoStr(staff.getInfoStr());
        result.setComparetext(staff.getComparetext());
        result.setCompareurl(staff.getCompareurl());

        return result;
    }
}
