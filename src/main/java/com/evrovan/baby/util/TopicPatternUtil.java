/*
 * Builds a matcher for #...# topics; its group holds the text between two hashes and may be empty.
 */
package com.evrovan.baby.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicPatternUtil {

    /**
     * 提取话题
     */
    public static Matcher matchTopics(String text){
        String regex = "#([^#]*)#";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher;
    }

}
