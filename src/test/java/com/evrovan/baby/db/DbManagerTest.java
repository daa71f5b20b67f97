/*
 * These tests save an Item parsed by Gson through DbManager and read it back. The DAO session is
 * cleared before each load so the values have to come from the database rather than from cached
 * entities. The round trip must keep the array fields (tags, tagsurl, topics and info), including
 * an info title that contains a comma and a semicolon. A second save of id-only Items with the
 * same updatetime must keep the stored content while taking the skeleton's position.
 */
package com.evrovan.baby.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evrovan.baby.db.gen.Item;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    @Test
    public void itemRoundTripKeepsTagsTopicsAndHotWords() {
        // The info title contains a comma and a semicolon so that any separators used to store
        // array fields are tested too.
        Item item = new Gson().fromJson("{\"id\":\"7\",\"updatetime\":\"1\",\"url\":\"http://wap.mall.example/a\","
                + "\"tags\":[\"soft\",\"warm\"],\"tagsurl\":[\"http://t/1\",\"http://t/2\"],"
                + "\"topics\":[{\"value\":\"sleep\",\"url\":\"http://topic/sleep\",\"beg\":\"0\",\"end\":\"5\"}],"
                + "\"info\":[{\"openWithShareBtn\":\"1\",\"specialTitle\":\"hot\",\"title\":\"bottle, glass; 240ml\",\"url\":\"http://h/1\"}]}",
                Item.class);
        DbManager.getInstance().saveItems(Arrays.asList(item));

        // Without this clear, loadItems could return the objects cached in the session instead of
        // rows read back from the database.
        DbManager.getInstance().getDaoSession().clear();
        List<Item> loaded = DbManager.getInstance().loadItems();
        assertEquals(1, loaded.size());
        Item back = loaded.get(0);
        assertEquals("7", back.getId());
        assertArrayEquals(new String[]{"soft", "warm"}, back.getTags());
        assertArrayEquals(new String[]{"http://t/1", "http://t/2"}, back.getTagsurl());
        assertEquals("http://topic/sleep", back.getTopics()[0].getUrl());
        assertEquals("bottle, glass; 240ml", back.getInfo()[0].getTitle());
        assertEquals("hot", back.getInfo()[0].getSpecialTitle());
        assertEquals("http://h/1", back.getInfo()[0].getUrl());

        // an id skeleton of the same version keeps the stored item, at the skeleton's position
        DbManager.getInstance().saveItems(new ArrayList<>(Arrays.asList(new Item("6", "1"), new Item("7", "1"))));
        DbManager.getInstance().getDaoSession().clear();
        back = DbManager.getInstance().loadItems().get(1);
        assertEquals("http://wap.mall.example/a", back.getUrl());
        // The order index is the item's position in the last list saved: second, so 1.
        assertEquals(1, (int) back.getOrderIndex());
        assertEquals("bottle, glass; 240ml", back.getInfo()[0].getTitle());
    }
}
