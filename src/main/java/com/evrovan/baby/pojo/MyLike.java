package com.evrovan.baby.pojo;

import com.evrovan.baby.db.gen.MyLikeData;

/**
 * One page of the user's {ret, num, data} list of MyLikeData rows.
 */
public class MyLike extends UserListPage<MyLikeData> {
}
