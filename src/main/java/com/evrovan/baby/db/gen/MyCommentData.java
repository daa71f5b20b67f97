/*
 * Holds one comment record as plain fields: a boxed row id and order index plus string columns.
 * Unlike MyCollectData and MyLikeData, it keeps Object's equals and hashCode, so two instances are
 * equal only when they are the same object, even if every field matches, k and _id included. As a
 * result, list contains and remove, and set membership, all work by reference.
 */
package com.evrovan.baby.db.gen;

public class MyCommentData {

    /**
     * _id is a Long kept separate from the String field id below; setting one never changes the
     * other.
     */
    private Long _id;
    private Integer orderIndex;
	private String createtime;
	private String content;
	private String reason;
	/**
	 * This String is kept apart from _id, and neither constructor derives one from the other.
	 */
	private String id;
	private String title;
	private String username;
	private String authorpic;
	/**
	 * The field is spelled autorname here, so its accessors are getAutorname and setAutorname,
	 * unlike authorname in the sibling classes.
	 */
	private String autorname;
	private String price;
	private String keyurl;
	private String store;
	private String picurl;
	private String k;
	private String userpic;
	private String url;
	private String R1;
	private String R2;
	private String R3;
	private String R4;
	private String R5;

    /**
     * This constructor leaves every field null, including _id and orderIndex, since both are
     * boxed.
     */
    public MyCommentData() {
    }

    public MyCommentData(Long _id) {
        this._id = _id;
    }

	/**
	 * Arguments follow field declaration order one-to-one, with r1 to r5 going to R1 to R5. With
	 * twenty-two parameters, twenty of them Strings, a swapped pair compiles silently and lands in
	 * the wrong fields.
	 */
	public MyCommentData(Long _id, Integer orderIndex, String createtime,
			String content, String reason, String id, String title,
			String username, String authorpic, String autorname, String price,
			String keyurl, String store, String picurl, String k,
			String userpic, String url, String r1, String r2, String r3,
			String r4, String r5) {
		super();
		this._id = _id;
		this.orderIndex = orderIndex;
		this.createtime = createtime;
		this.content = content;
		this.reason = reason;
		this.id = id;
		this.title = title;
		this.username = username;
		this.authorpic = authorpic;
		this.autorname = autorname;
		this.price = price;
		this.keyurl = keyurl;
		this.store = store;
		this.picurl = picurl;
		this.k = k;
		this.userpic = userpic;
		this.url = url;
		R1 = r1;
		R2 = r2;
		R3 = r3;
		R4 = r4;
		R5 = r5;
	}

	public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

	public Integer getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Integer orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAuthorpic() {
		return authorpic;
	}

	public void setAuthorpic(String authorpic) {
		this.authorpic = authorpic;
	}

	public String getAutorname() {
		return autorname;
	}

	public void setAutorname(String autorname) {
		this.autorname = autorname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getKeyurl() {
		return keyurl;
	}

	public void setKeyurl(String keyurl) {
		this.keyurl = keyurl;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	/**
	 * Here k is stored like any other field and plays no part in equality, unlike in
	 * MyCollectData.
	 */
	public String getK() {
		return k;
	}

	public void setK(String k) {
		this.k = k;
	}

	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getR1() {
		return R1;
	}

	public void setR1(String r1) {
		R1 = r1;
	}

	public String getR2() {
		return R2;
	}

	public void setR2(String r2) {
		R2 = r2;
	}

	public String getR3() {
		return R3;
	}

	public void setR3(String r3) {
		R3 = r3;
	}

	public String getR4() {
		return R4;
	}

	public void setR4(String r4) {
		R4 = r4;
	}

	public String getR5() {
		return R5;
	}

	public void setR5(String r5) {
		R5 = r5;
	}

	
}
