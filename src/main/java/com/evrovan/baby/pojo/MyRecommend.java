package com.evrovan.baby.pojo;

import com.evrovan.baby.db.gen.MyRecommendData;

/**
 * One page of the user's {ret, num, data} list of MyRecommendData rows.
 */
public class MyRecommend extends UserListPage<MyRecommendData> {
}
