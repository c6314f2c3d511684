/*
 * Hands out one lazily built implementation for each API interface from a single shared manager.
 * getInstance creates the manager on its first call. Each getter builds its concrete class the
 * first time it is asked and returns that same object until clearAllApis sets the field back to
 * null; the next call then builds a fresh one. resetAllApis works through the getters, so it may
 * itself create the goods and address instances it resets. The home and tag-search instances are
 * never dropped once built.
 */
package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.remote.impl.AccountServiceImpl;
import com.talbenex.xianmao.framework.remote.impl.AddressServiceImpl;
import com.talbenex.xianmao.framework.remote.impl.AdviserServiceImpl;
import com.talbenex.xianmao.framework.remote.impl.AttrApiImpl;
import com.talbenex.xianmao.framework.remote.impl.BonusApiImpl;
import com.talbenex.xianmao.framework.remote.impl.BrandApiImpl;
import com.talbenex.xianmao.framework.remote.impl.CardConsumeApiImpl;
import com.talbenex.xianmao.framework.remote.impl.CommentServiceImpl;
import com.talbenex.xianmao.framework.remote.impl.CommissionServiceImpl;
import com.talbenex.xianmao.framework.remote.impl.CountApiImpl;
import com.talbenex.xianmao.framework.remote.impl.GoodsRepositoryImpl;
import com.talbenex.xianmao.framework.remote.impl.HomeRemoteDataSource;
import com.talbenex.xianmao.framework.remote.impl.HomeRepositoryImpl;
import com.talbenex.xianmao.framework.remote.impl.InvitationRepositoryImpl;
import com.talbenex.xianmao.framework.remote.impl.KeywordServiceImpl;
import com.talbenex.xianmao.framework.remote.impl.MailAddressServiceImpl;
import com.talbenex.xianmao.framework.remote.impl.MeowApiImpl;
import com.talbenex.xianmao.framework.remote.impl.MeowCatApiImpl;
import com.talbenex.xianmao.framework.remote.impl.NotificationRepository;
import com.talbenex.xianmao.framework.remote.impl.PayApiImpl;
import com.talbenex.xianmao.framework.remote.impl.RecoveryRemoteDataSource;
import com.talbenex.xianmao.framework.remote.impl.RemoteApiImpl;
import com.talbenex.xianmao.framework.remote.impl.RemoteDataSource;
import com.talbenex.xianmao.framework.remote.impl.RewardApiImpl;
import com.talbenex.xianmao.framework.remote.impl.SearchApiImpl;
import com.talbenex.xianmao.framework.remote.impl.SeekApiImpl;
import com.talbenex.xianmao.framework.remote.impl.SettingsRepository;
import com.talbenex.xianmao.framework.remote.impl.TagApiImpl;
import com.talbenex.xianmao.framework.remote.impl.TopicRepositoryImpl;
import com.talbenex.xianmao.framework.remote.impl.TradeApiImpl;
import com.talbenex.xianmao.framework.remote.impl.UserServiceImpl;
import com.talbenex.xianmao.framework.api.volley.ListResultCallback;

/**
 * Description 统一的api管理者，便于调度各Api接口 .
 */
public class ApiManager {
    /**
     * Set once by getInstance and never reset, so clearAllApis affects only the cached APIs and
     * not this object.
     */
    private static ApiManager instance;

    /**
     * Creates the manager on the first call; every later call returns that same object.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Each field below caches one implementation. Null means it has not been built yet or was
     * dropped by clearAllApis, and the matching getter fills it on demand.
     */
    private UserApi userApi;
    private AccountService orderApi;
    private ProductApi productApi;
    private MessageApi messageApi;
    private AddressApi addressApi;
    private GoodsApi goodsApi;
    private TradeService tradeApi;
    private LaunchApi launchApi;
    private MailAddressApi mailAddressApi;
    private SearchService feedbackApi;
    private AttrApi attrApi;
    private BonusApi bonusApi;
    /**
     * clearAllApis skips this field, so the HomeRepositoryImpl built by getHomeApi stays for the
     * life of the manager.
     */
    private HomeApi homeApi;
    /**
     * clearAllApis skips this field as well, so the TagApiImpl built by getSearchApi is kept once
     * created.
     */
    private TagService searchApi;
    private RewardApi cartApi;
    private TopicApi topicApi;
    /**
     * Typed as ListResultCallback rather than an api2 interface; getPayCardApi fills it with a
     * KeywordServiceImpl.
     */
    private ListResultCallback payCardApi;
    private BrandApi brandApi;
    private HomeApi2 settingsApi;
    private CommentApi commentApi;
    private RecoveryApi favoriteApi;
    private NotificationApi notificationApi;
    private AdviserApi adviserApi;
    private CommissionApi commissionApi;
    private CountApi countApi;
    private InvitationApi invitationApi;
    private MeowService walletApi;
    private CardConsumeApi cardConsumeApi;
    private PayApi payApi;
    private MeowCatApi meowCatApi;
    private SeekService shopApi;

    /**
     * Private, so getInstance is the only way to obtain a manager.
     */
    private ApiManager() {
    }

    /**
     * Description  获取User相关接口
     *
     * @return UserApi
     */
    public UserApi getUserApi() {
        // Builds an AccountServiceImpl on first use. Every getter below follows this
        // check-then-create pattern with its own implementation class.
        if (userApi == null) {
            userApi = new AccountServiceImpl();
        }
        return userApi;
    }

    public AccountService getOrderApi() {
        if (orderApi == null) {
            // The AccountService slot is backed by RemoteApiImpl.
            orderApi = new RemoteApiImpl();
        }
        return orderApi;
    }

    public ProductApi getProductApi() {
        if (productApi == null) {
            // ProductApi is served by RemoteDataSource.
            productApi = new RemoteDataSource();
        }
        return productApi;
    }

    public MessageApi getMessageApi() {
        if (messageApi == null){
            // MessageApi is served by UserServiceImpl.
            messageApi = new UserServiceImpl();
        }
        return messageApi;
    }

    public AddressApi getAddressApi() {
        if (addressApi == null) {
            // resetAllApis reaches this through getAddressApi, so after any reset an
            // AddressServiceImpl exists even if none did before.
            addressApi = new AddressServiceImpl();
        }
        return addressApi;
    }

    public GoodsApi getGoodsApi() {
        if (goodsApi == null) {
            // resetAllApis also reaches this, rebuilding a GoodsRepositoryImpl before clearing its
            // goods if clearAllApis had dropped it.
            goodsApi = new GoodsRepositoryImpl();
        }
        return goodsApi;
    }

    public TradeService getTradeApi() {
        if (tradeApi == null) {
            tradeApi = new TradeApiImpl();
        }
        return tradeApi;
    }

    public LaunchApi getLaunchApi() {
        if (launchApi == null) {
            // LaunchApi is served by SettingsRepository.
            launchApi = new SettingsRepository();
        }
        return launchApi;
    }
    public SeekService getShopApi(){
        if (shopApi == null){
            // SeekService is served by SeekApiImpl.
            shopApi = new SeekApiImpl();
        }
        return shopApi;
    }

    public SearchService getFeedbackApi() {
        if (feedbackApi == null) {
            // SearchService is served by SearchApiImpl.
            feedbackApi = new SearchApiImpl();
        }
        return feedbackApi;
    }

    public MailAddressApi getMailAddressApi() {
        if (mailAddressApi == null) {
            mailAddressApi = new MailAddressServiceImpl();
        }
        return mailAddressApi;
    }

    public AttrApi getAttrApi() {
        if (attrApi == null) {
            attrApi = new AttrApiImpl();
        }
        return attrApi;
    }

    public BonusApi getBonusApi() {
        if (bonusApi == null){
            bonusApi = new BonusApiImpl();
        }
        return bonusApi;
    }

    public HomeApi getHomeApi() {
        if (homeApi == null){
            // Runs at most once per manager, because clearAllApis never resets homeApi.
            homeApi = new HomeRepositoryImpl();
        }
        return homeApi;
    }

    public TagService getSearchApi() {
        if (searchApi == null){
            // Runs at most once per manager, because clearAllApis never resets searchApi.
            searchApi = new TagApiImpl();
        }
        return searchApi;
    }

    public RewardApi getCartApi() {
        if (cartApi == null){
            // RewardApi is served by RewardApiImpl.
            cartApi = new RewardApiImpl();
        }
        return cartApi;
    }

    public TopicApi getTopicApi() {
        if (topicApi == null) {
            topicApi = new TopicRepositoryImpl();
        }
        return topicApi;
    }

    public ListResultCallback getPayCardApi() {
        if (payCardApi == null) {
            // A KeywordServiceImpl is stored under the ListResultCallback type.
            payCardApi = new KeywordServiceImpl();
        }
        return payCardApi;
    }

    public BrandApi getBrandApi() {
        if (brandApi == null) {
            brandApi = new BrandApiImpl();
        }
        return brandApi;
    }

    public HomeApi2 getSettingsApi() {
        if (settingsApi == null) {
            // HomeApi2 is served by HomeRemoteDataSource.
            settingsApi = new HomeRemoteDataSource();
        }
        return settingsApi;
    }

    public CommentApi getCommentApi() {
        if (commentApi == null) {
            commentApi = new CommentServiceImpl();
        }
        return commentApi;
    }

    public RecoveryApi getFavoriteApi() {
        if (favoriteApi == null) {
            // RecoveryApi is served by RecoveryRemoteDataSource.
            favoriteApi = new RecoveryRemoteDataSource();
        }
        return favoriteApi;
    }

    public NotificationApi getNotificationApi() {
        if (notificationApi == null) {
            // NotificationApi is served by NotificationRepository.
            notificationApi = new NotificationRepository();
        }
        return notificationApi;
    }

    public AdviserApi getAdviserApi() {
        if (adviserApi == null) {
            adviserApi = new AdviserServiceImpl();
        }
        return adviserApi;
    }

    public CommissionApi getCommissionApi() {
        if (commissionApi == null) {
            commissionApi = new CommissionServiceImpl();
        }
        return commissionApi;
    }

    public CountApi getCountApi() {
        if (countApi == null) {
            countApi = new CountApiImpl();
        }
        return countApi;
    }

    /**
     * 获取邀请相关接口实现类
     */
    public InvitationApi getInvitationApi() {
        if (null == invitationApi) {
            invitationApi = new InvitationRepositoryImpl();
        }
        return invitationApi;
    }

    /**
     * 获取喵喵钱包相关接口实现类
     */
    public MeowService getWalletApi() {
        if (walletApi == null) {
            walletApi = new MeowApiImpl();
        }
        return walletApi;
    }

    /**
     * 获取喵喵消费记录接口实现类
     */
    public CardConsumeApi getCardConsumeApi() {
        if (cardConsumeApi == null) {
            cardConsumeApi = new CardConsumeApiImpl();
        }
        return cardConsumeApi;
    }

    /**
     * 获取支付相关的接口实现类
     */
    public PayApi getPayApi() {
        if (payApi == null) {
            payApi = new PayApiImpl();
        }
        return payApi;
    }

    /**
     * 获取喵喵卡相关接口实现类
     */
    public MeowCatApi getMeowCatApi() {
        if (meowCatApi == null) {
            meowCatApi = new MeowCatApiImpl();
        }
        return meowCatApi;
    }

    /**
     * 重置如地址，商品等接口中的变化数据
     */
    public void resetAllApis() {
        // Goes through the getters, so a goods or address API dropped by clearAllApis is rebuilt
        // before being reset. Goods are cleared first, then addresses are re-listed.
        getGoodsApi().clearGoods();
        // Passes userId 0 and a null callback, so the caller of resetAllApis gets no result back
        // from this listing.
        getAddressApi().listAddressesByUser(0, null);
    }

    /**
     * 清空已创建的Api实例，homeApi与searchApi除外
     */
    public void clearAllApis() {
        // Only drops references: the next getter call builds a new implementation, while a caller
        // still holding an old instance keeps using it.
        userApi = null;
        orderApi = null;
        productApi = null;
        messageApi = null;
        addressApi = null;
        goodsApi = null;
        tradeApi = null;
        launchApi = null;
        mailAddressApi = null;
        feedbackApi = null;
        attrApi = null;
        bonusApi = null;
        cartApi = null;
        topicApi = null;
        payCardApi = null;
        brandApi = null;
        settingsApi = null;
        commentApi = null;
        favoriteApi = null;
        notificationApi = null;
        adviserApi = null;
        commissionApi = null;
        countApi = null;
        invitationApi = null;
        walletApi = null;
        cardConsumeApi = null;
        payApi = null;
        meowCatApi = null;
        shopApi = null;
    }
}
