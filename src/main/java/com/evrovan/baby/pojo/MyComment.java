package com.evrovan.baby.pojo;

import com.evrovan.baby.db.gen.MyCommentData;

/**
 * One page of the user's {ret, num, data} list of MyCommentData rows.
 */
public class MyComment extends UserListPage<MyCommentData> {
}
