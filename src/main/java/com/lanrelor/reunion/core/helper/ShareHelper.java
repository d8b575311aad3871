/*
 * Converts a share-way order between a list of integers and an underscore-joined string, e.g. [3,
 * 1, 2] to "3_1_2" and back. A null or empty list, or a blank string, gives null.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    private static final String SHARE_WAY_SEPARATOR = "_";

    public static String shareWayToString(List<Integer> shareWaySortList){
        if(shareWaySortList == null || shareWaySortList.size() == 0){
            return null;
        }

        StringBuilder shareWay = new StringBuilder();
        for (int sortByte : shareWaySortList){
            // The separator is added only once the builder holds text, so the first value gets
            // none.
            if(CommonUtil.isNoneBlank(shareWay.toString())){
                shareWay.append(SHARE_WAY_SEPARATOR);
            }
            shareWay.append(sortByte);
        }
        return shareWay.toString();
    }

    public static List<Integer> shareWayToList(String shareWay){
        if(CommonUtil.isBlank(shareWay)){
            return null;
        }

        List<Integer> shareWaySortList = new ArrayList<>();
        String[] stringByteArr = shareWay.split(SHARE_WAY_SEPARATOR);
        for (String sortString : stringByteArr){
            // Any segment that is not an integer throws NumberFormatException from parseInt,
            // including the empty segment that "1__2" produces.
            shareWaySortList.add(Integer.parseInt(sortString));
        }

        return shareWaySortList;
    }
}
