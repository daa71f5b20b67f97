package com.evrovan.baby.db.gen;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.a.a;
import de.greenrobot.dao.a_2;
import de.greenrobot.dao.c;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * Holds one DAO per entity. Each DAO is built from the config that a() returns for its class in
 * the map passed in, with the identity scope applied to that config.
 */
public class DaoSession extends c {

    private final a itemDaoConfig;
    private final a userDaoConfig;
    private final a userInfoDaoConfig;
    private final a listDataDaoConfig;
    private final a newStaffDaoConfig;
    private final a messageDaoConfig;
    private final a myCollectDataDaoConfig;
    private final a myRecommendDataDaoConfig;
    private final a myLikeDataDaoConfig;
    private final a myCommentDataDaoConfig;
    
    private final ItemDao itemDao;
    private final UserDao userDao;
    private final UserInfoDao userInfoDao;
    private final ListDataDao listDataDao;
    private final NewStaffDao newStaffDao;
    private final MessageDao messageDao; 
    private final MyCollectDataDao myCollectDataDao;
    private final MyRecommendDataDao myRecommendDataDao;
    private final MyLikeDataDao myLikeDataDao;
    private final MyCommentDataDao myCommentDataDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends a_2<?, ?>>, a> daoConfigMap) {
        super(db);

        // daoConfigMap needs a key for every DAO class below. For a missing key, get returns null
        // and this line throws NullPointerException.
        itemDaoConfig = daoConfigMap.get(ItemDao.class).a();
        itemDaoConfig.a(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).a();
        userDaoConfig.a(type);
        
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).a();
        userInfoDaoConfig.a(type);
        
        listDataDaoConfig = daoConfigMap.get(ListDataDao.class).a();
        listDataDaoConfig.a(type);
        
        newStaffDaoConfig = daoConfigMap.get(NewStaffDao.class).a();
        newStaffDaoConfig.a(type);
        
        messageDaoConfig = daoConfigMap.get(MessageDao.class).a();
        messageDaoConfig.a(type);
        
        myCollectDataDaoConfig = daoConfigMap.get(MyCollectDataDao.class).a();
        myCollectDataDaoConfig.a(type);
        
        myRecommendDataDaoConfig = daoConfigMap.get(MyRecommendDataDao.class).a();
        myRecommendDataDaoConfig.a(type);
        
        myLikeDataDaoConfig = daoConfigMap.get(MyLikeDataDao.class).a();
        myLikeDataDaoConfig.a(type);
        
        myCommentDataDaoConfig = daoConfigMap.get(MyCommentDataDao.class).a();
        myCommentDataDaoConfig.a(type);
        
        
        // Every config is prepared before the first DAO is built. Each DAO receives this session
        // while its constructor is still running, so a DAO constructor must not rely on the
        // getters or the registrations below.
        itemDao = new ItemDao(itemDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        listDataDao = new ListDataDao(listDataDaoConfig, this);
        newStaffDao = new NewStaffDao(newStaffDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        myCollectDataDao = new MyCollectDataDao(myCollectDataDaoConfig, this);
        myRecommendDataDao = new MyRecommendDataDao(myRecommendDataDaoConfig, this);
        myLikeDataDao = new MyLikeDataDao(myLikeDataDaoConfig, this);
        myCommentDataDao = new MyCommentDataDao(myCommentDataDaoConfig, this);
        

        // Each entity class is paired with the DAO built for it above. The ten classes here match
        // the ten configs and DAOs, in the same order.
        registerDao(Item.class, itemDao);
        registerDao(User.class, userDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(ListData.class, listDataDao);
        registerDao(NewStaff.class, newStaffDao);
        registerDao(Message.class, messageDao); 
        registerDao(MyCollectData.class, myCollectDataDao);
        registerDao(MyRecommendData.class, myRecommendDataDao);
        registerDao(MyLikeData.class, myLikeDataDao);
        registerDao(MyCommentData.class, myCommentDataDao);
    }
    
    /**
     * Calls a_5().a() on every config held by this session. A DAO added to the constructor needs
     * its own line here too.
     */
    public void clear() {
        itemDaoConfig.a_5().a();
        userDaoConfig.a_5().a();
        userInfoDaoConfig.a_5().a();
        listDataDaoConfig.a_5().a();
        newStaffDaoConfig.a_5().a();
        messageDaoConfig.a_5().a(); 
        myCollectDataDaoConfig.a_5().a();
        myRecommendDataDaoConfig.a_5().a();
        myLikeDataDaoConfig.a_5().a();
        myCommentDataDaoConfig.a_5().a();
    }

    public ItemDao getItemDao() {
        return itemDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public ListDataDao getListDataDao() {
        return listDataDao;
    }

	public NewStaffDao getNewStaffDao() {
		return newStaffDao;
	}
	
	public MessageDao getMessageDao(){
		return messageDao;
	}

	public MyCollectDataDao getMyCollectDataDao() {
		return myCollectDataDao;
	}

	public MyRecommendDataDao getMyRecommendDataDao() {
		return myRecommendDataDao;
	}

	public MyLikeDataDao getMyLikeDataDao() {
		return myLikeDataDao;
	}

	public MyCommentDataDao getMyCommentDataDao() {
		return myCommentDataDao;
	}
    
    
}
