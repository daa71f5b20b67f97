/*
 * Holds one liked record as plain fields: a boxed row id and order index plus string columns, with
 * agreeCount and create_time kept as text rather than numbers. equals and hashCode depend only on
 * k, so instances that share k act as the same key in hash collections. A list's contains or
 * remove matches the first element with that k, whatever its _id.
 */
package com.evrovan.baby.db.gen;

public class MyLikeData {

    /**
     * This field is boxed, so it reads null until set instead of defaulting to 0.
     */
    private Long _id;
    private Integer orderIndex;
	private String store;
	private String keyurl;
	private String reason;
	private String picurl;
	private String authorname;
	private String k;
	private String info;
	private String title;
	private String price;
	private String authorpic;
	/**
	 * Because this is stored as a String, any arithmetic needs parsing by the caller, and a null
	 * or non-numeric value must be handled there.
	 */
	private String agreeCount;
	private String authorid;
	private String create_time;
	private String murl;
	private String url;
	private String R1;
	private String R2;
	private String R3;
	private String R4;
	private String R5;

    public MyLikeData() {
    }

    public MyLikeData(Long _id) {
        this._id = _id;
    }

	/**
	 * Parameters map to fields in declaration order, with r1 to r5 going into R1 to R5. All twenty
	 * parameters after orderIndex are Strings, so the compiler cannot catch a swapped pair.
	 */
	public MyLikeData(Long _id, Integer orderIndex, String store,
			String keyurl, String reason, String picurl, String authorname,
			String k, String info, String title, String price,
			String authorpic, String agreeCount, String authorid,
			String create_time, String murl, String url, String r1,
			String r2, String r3, String r4, String r5) {
		super();
		this._id = _id;
		this.orderIndex = orderIndex;
		this.store = store;
		this.keyurl = keyurl;
		this.reason = reason;
		this.picurl = picurl;
		this.authorname = authorname;
		this.k = k;
		this.info = info;
		this.title = title;
		this.price = price;
		this.authorpic = authorpic;
		this.agreeCount = agreeCount;
		this.authorid = authorid;
		this.create_time = create_time;
		this.murl = murl;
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

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getKeyurl() {
		return keyurl;
	}

	public void setKeyurl(String keyurl) {
		this.keyurl = keyurl;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getAuthorname() {
		return authorname;
	}

	public void setAuthorname(String authorname) {
		this.authorname = authorname;
	}

	public String getK() {
		return k;
	}

	/**
	 * Changing k on an object already held in a HashSet, or used as a HashMap key, changes its
	 * hash and equality, so that collection may no longer find it.
	 */
	public void setK(String k) {
		this.k = k;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAuthorpic() {
		return authorpic;
	}

	public void setAuthorpic(String authorpic) {
		this.authorpic = authorpic;
	}

	public String getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(String agreeCount) {
		this.agreeCount = agreeCount;
	}

	public String getAuthorid() {
		return authorid;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMurl() {
		return murl;
	}

	public void setMurl(String murl) {
		this.murl = murl;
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

	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// An exact class match is required, so a subclass instance with the same k is not equal,
		// and symmetry holds between the two.
		if (getClass() != obj.getClass()) {
			return false;
		}
		MyLikeData other = (MyLikeData) obj;
		// A null k on both sides counts as equal. For example, two objects with k="b" but _id
		// values of 3 and 7 also compare equal.
		if (k == null) {
			if (other.k != null) {
				return false;
			}
		} else if (!k.equals(other.k)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// This uses the same single-field basis as equals, returning 0 for a null k, so HashSet
		// and HashMap treat objects with equal k as one entry.
		return k == null ? 0 : k.hashCode();
	}

	
}
