package com.evrovan.baby.pojo;

import com.evrovan.baby.db.gen.MyCollectData;

/**
 * One page of the user's {ret, num, data} list of MyCollectData rows.
 */
public class MyCollect extends UserListPage<MyCollectData> {
}
