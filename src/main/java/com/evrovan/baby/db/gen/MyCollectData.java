/*
 * Holds one collected record as plain fields: a boxed row id and order index that may stay null,
 * plus a set of string columns. Equality and hashing look only at k, so two instances that differ
 * in every other field, _id included, count as the same record in sets, maps and list lookups.
 */
package com.evrovan.baby.db.gen;

public class MyCollectData {

    /**
     * This is a boxed Long, so an object built with the no-argument constructor has a null id
     * rather than 0.
     */
    private Long _id;
    private Integer orderIndex;
	private String collectCount;
	private String title;
	private String price;
	private String authorpic;
	private String keyurl;
	private String store;
	private String reason;
	private String picurl;
	private String authorname;
	private String k;
	private String url;
	private String R1;
	private String R2;
	private String R3;
	private String R4;
	private String R5;

    public MyCollectData() {
    }

    public MyCollectData(Long _id) {
        this._id = _id;
    }

    /**
     * Arguments map one-to-one onto the fields in declaration order, with r1 to r5 stored in R1 to
     * R5. Swapping two adjacent String arguments still compiles but stores the values in the wrong
     * fields.
     */
    public MyCollectData(Long _id, Integer orderIndex, String collectCount,
			String title, String price, String authorpic, String keyurl,
			String store, String reason, String picurl, String authorname,
			String k, String url, String r1, String r2, String r3, String r4,
			String r5) {
		super();
		this._id = _id;
		this.orderIndex = orderIndex;
		this.collectCount = collectCount;
		this.title = title;
		this.price = price;
		this.authorpic = authorpic;
		this.keyurl = keyurl;
		this.store = store;
		this.reason = reason;
		this.picurl = picurl;
		this.authorname = authorname;
		this.k = k;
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

	public String getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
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

	public void setK(String k) {
		this.k = k;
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
		// Using getClass rather than instanceof means a subclass instance never equals a
		// MyCollectData, even when k matches.
		if (getClass() != obj.getClass()) {
			return false;
		}
		MyCollectData other = (MyCollectData) obj;
		// Two instances whose k is null are equal. For example, k="a" with _id=1 and k="a" with
		// _id=2 are also equal, whatever their other fields hold.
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
		// This matches equals: both depend on k alone, and a null k hashes to 0, so equal objects
		// always share a hash.
		return k == null ? 0 : k.hashCode();
	}
	
}
