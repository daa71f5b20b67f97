/*
 * Builds and holds one DAO per entity for a single session, each working on a private copy of the
 * master's config so that its identity scope is not shared with other sessions. The constructor
 * first clones and scopes every config, then builds each DAO from its config and this session, and
 * then registers each DAO under its entity class so the base session's generic calls can find it.
 * The getters hand out those same DAO instances for the session's lifetime, and clear empties
 * every identity scope at once.
 */
package com.evrovan.baby.db.gen;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * Holds one DAO per entity. Each DAO is built from the config that clone() returns for its class in
 * the map passed in, with the identity scope applied to that config.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are kept as fields, not only passed to the DAOs, so that clear() can reach each
     * identity scope later.
     */
    private final DaoConfig itemDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig listDataDaoConfig;
    private final DaoConfig newStaffDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig myCollectDataDaoConfig;
    private final DaoConfig myRecommendDataDaoConfig;
    private final DaoConfig myLikeDataDaoConfig;
    private final DaoConfig myCommentDataDaoConfig;
    
    /**
     * Each DAO is built once in the constructor and never replaced; each getter below returns that
     * same instance.
     */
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

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get returns null for any DAO class that DaoMaster never registered, and calling clone()
        // on that null throws NullPointerException, so every class handled here must also be
        // registered there.
        itemDaoConfig = daoConfigMap.get(ItemDao.class).clone();
        // Scoping runs on the clone, so the master's shared config is left as it was for the next
        // session.
        itemDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);
        
        listDataDaoConfig = daoConfigMap.get(ListDataDao.class).clone();
        listDataDaoConfig.initIdentityScope(type);
        
        newStaffDaoConfig = daoConfigMap.get(NewStaffDao.class).clone();
        newStaffDaoConfig.initIdentityScope(type);
        
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);
        
        myCollectDataDaoConfig = daoConfigMap.get(MyCollectDataDao.class).clone();
        myCollectDataDaoConfig.initIdentityScope(type);
        
        myRecommendDataDaoConfig = daoConfigMap.get(MyRecommendDataDao.class).clone();
        myRecommendDataDaoConfig.initIdentityScope(type);
        
        myLikeDataDaoConfig = daoConfigMap.get(MyLikeDataDao.class).clone();
        myLikeDataDaoConfig.initIdentityScope(type);
        
        myCommentDataDaoConfig = daoConfigMap.get(MyCommentDataDao.class).clone();
        myCommentDataDaoConfig.initIdentityScope(type);
        
        
        // DAOs are created only after every config is scoped, since each DAO takes its config and
        // this session when it is constructed.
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
        

        // Entries are keyed by entity class, not DAO class, so generic session calls given an
        // entity object look up its DAO by that object's class.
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
     * Clears the identity scope of every config held by this session. A DAO added to the constructor needs
     * its own line here too.
     */
    public void clear() {
        itemDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        userInfoDaoConfig.getIdentityScope().clear();
        listDataDaoConfig.getIdentityScope().clear();
        newStaffDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear(); 
        myCollectDataDaoConfig.getIdentityScope().clear();
        myRecommendDataDaoConfig.getIdentityScope().clear();
        myLikeDataDaoConfig.getIdentityScope().clear();
        myCommentDataDaoConfig.getIdentityScope().clear();
    }

    /**
     * Every getter returns the DAO made in the constructor; getting DAOs with a different identity
     * scope requires a new session.
     */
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
