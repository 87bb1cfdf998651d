/*
 * Holds every server address the app calls as string constants, each built once by appending a
 * path to one of two base prefixes. BASE_501 is read from the invest.server system property with a
 * built-in fallback, and BASE_500 is BASE_501 plus "/app". All other constants are static final
 * and computed when the class is first loaded, so the property must be set before anything touches
 * NetURL; setting it later changes nothing here. Callers use the constants as request targets or
 * page addresses.
 */
package cn.talmevia.invest.util;

/**
 * Used only through its static constants; there is nothing to instantiate.
 */
public class NetURL {

	// 服务器地址：系统属性 invest.server（如 http://127.0.0.1:18089）把所有地址指向本机；未设置时用原地址
	public static String BASE_501 = System.getProperty("invest.server", "http://203.0.113.10");
	/**
	 * For a property value S, BASE_500 is S + "/app" and, for example, LOGIN becomes S +
	 * "/app/login". Both bases are non-final, yet reassigning them after load leaves every derived
	 * constant on its old value. UPDATE_HOST below follows the same rule: with the property set it
	 * is exactly BASE_501, otherwise it keeps its own fallback host.
	 */
	public static String BASE_500 = BASE_501 + "/app";
	// 版本更新服务器（8081 端口）
	public static final String UPDATE_HOST = System.getProperty("invest.server") != null ? BASE_501 : "http://203.0.113.10:8081";

	// 项目列表（项目清单）
	public static final String INVEST_LIST = BASE_500+ "/apply/list";
	// 项目主页
	public static final String MAIN = BASE_500+ "/index";

	// 项目详情
	public static final String DETAIL = BASE_500+ "/info/detail";

	// 投标记录（所有投标）
	public static final String INVEST_DECORD = BASE_500+ "/info/detail/auct";

	// 回款计划（所有）
	public static final String RETURN_LIST = BASE_500+ "/info/detail/repmen";

	// 登录
	public static final String LOGIN = BASE_500 + "/login";

	// 注册
	public static final String REGISTER = BASE_500 + "/register";

	// 生成验证码
	public static final String PHONENUM = BASE_500
			+ "/register/generateverifycode";

	// 获取个人信息
	public static final String GET_PEOPLE_INFO = BASE_500 + "/lender/account";

	// 投标记录
	public static final String INVEST_RECORD = BASE_500 + "/trans";

	// 投标管理
	public static final String INVEST_MANAGER = BASE_500 + "/lender/bondlist";

	// 投标管理明细
	public static final String INVEST_MANAGER_MX = BASE_500
			+ "/lender/bonddetail";

	// 投标申请进度页面
	public static final String INVEST_MANAGER_PREGRESS = BASE_500
			+ "/lender/applyinfolist";

	// 投标转让
	public static final String INVEST_MANAGER_ZR = BASE_500
			+ "/lender/bondtranslist";

	// 提现输充值输银行卡信息
	public static final String BLANK = BASE_500 + "/bankinfo";

	// 提现输充值输银行卡列表
	public static final String BANK_INFOS = BASE_500 + "/bankcardlist";

	// 绑定银行卡
	public static final String BIND_BANK = BASE_500 + "/bindbankcard";

	// 解绑银行卡
	public static final String UNBIND_BANK = BASE_500 + "/invalidbankcard";

	// 修改银行卡信息回显
	public static final String BANK_UPDATE_INFOS = BASE_500 + "/bankdetailinfo";

	/**
	 * Unlike the payment entries further down (PUY_, PUY_ONLINE, PUY_GET), this one sits under
	 * BASE_500 and so includes the "/app" segment.
	 */
	public static final String PUY_DECORD = BASE_500 + "/getlist";

	// 用户提现
	public static final String WITHDRAW = BASE_500 + "/applywithdrawal";

	// 用户提现
	public static final String APIKEY_WITHDRAW = BASE_500 + "/withdrawal";

	// 通过服务器获取密码
	public static final String SELECT_PASSWORD_FOR_SERVER = BASE_500
			+ "/sendpwdcode";

	// 获取修改密码的验证码
	public static final String GET_PASSWORD_FOR_UPDATE = BASE_500
			+ "/verifypwdcode";

	// 修改密码
	public static final String UPDATE_PASS = BASE_500 + "/resetpwd";

	// 个人中心修改密码
	public static final String PEOPLE_UPDATE_PASS = BASE_500 + "/updatepwd";

	// 查询个人信息详情
	public static final String PERSON_XQ = BASE_500 + "/lender/accountdetail";

	// 实名验证
	public static final String userVerfity = BASE_500 + "/idverification";

	// 互动
	public static final String INTERACT_MANAGER = BASE_500 + "/interaction";

	// 展示活动
	public static final String ACTIVITY = BASE_500 + "/nearactivity";

	// 发送邮箱绑定验证
	public static final String SEND_VERFITY = BASE_500 + "/sendbindemail";

	// 提交邮箱绑定
	public static final String EMAILS_BIND_COMMIT = BASE_500 + "/bindemail";

	// 添加我关注项目
	public static final String ADD_COLLECT = BASE_500 + "/lender/addcollection";

	// 我关注项目
	public static final String SELECT_COLLECT = BASE_500 + "/lender/collection";

	// 删除我关注项目
	public static final String DELETE_COLLECT = BASE_500
			+ "/lender/rmcollection";

	// 签到
	public static final String SINGEIN = BASE_500 + "/signin";
	
	// 签到获取数据
	public static final String SINGEIN_AFTER = BASE_500 + "/signininfo";

	// 币
	public static final String COIN = BASE_500 + "/usercoininfo";

	// 币兑换
	public static final String CONVERT_COIN = BASE_500 + "/exchangezxcoin";

	// 币看
	public static final String COIN_KAN = BASE_500 + "/usercoincount";

	// H5系统通知
	public static final String H5INFO = BASE_500 + "/getUpdateMgInfo";

	// H5获得积分
	public static final String H5GET = BASE_500 + "/getAwardMgInfo";

	// 用户充值
	public static final String PUY_ = BASE_501 + "/secure/wap/oc";

	// 在线充值
	public static final String PUY_ONLINE = BASE_501 + "/secure/wap/pop";

	// 更新银行卡
	public static final String UPDATE_CARD = BASE_500 + "/upbkcard";

	// 自动投标计划信息
	public static final String JIN_AUTO = BASE_500 + "/lender/autosplan";
	
	// 保持自动投标
	public static final String KEEP_AUTO = BASE_500 + "/lender/autoinvesment";

	// 转让信息列表
	public static final String TRAN_INFOS = BASE_500 + "/zq/list";

	// 转让详情
	public static final String TRAN_DETAILS = BASE_500 + "/zq/detail/";

	// 摇一摇
	public static final String YAO = BASE_500 + "/shake";

	//发送银行卡验证码
	public static final String ONBIND_BANKCAR = BASE_500 + "/sendbankcode";
	
	//关闭自动投标
	public static final String CLOSE_AUTOPRODUID =  BASE_500+"/lender/autoreset";
	
	/**
	 * Pages under /appstatic are built on BASE_501, so they resolve at the server root without
	 * "/app"; with property S this one is S + "/appstatic/ht.html".
	 */
	public static final String RESU_TRANNCE = BASE_501+"/appstatic/ht.html";
	/**
	 * 注册协议
	 * */
	public static final String RESU_BARGAIN = BASE_501+"/appstatic/fwtk.html";
	
	/**
	 * 智享币规则
	 * */
	public static final String COIN_RULE = BASE_501+"/appstatic/zxbhqgz.html";
	
	//splash的信息.
	public static final String SPLASH_ANIMATION = BASE_501+"/appstatic/flash/index.html";
	
	/**
	 * Concatenates the same base and path as RESU_BARGAIN, so the two constants hold equal
	 * strings.
	 */
	public static final String RESULT_HTTP = BASE_501+"/appstatic/fwtk.html";
	
	/**
	 * Another root-level static page on BASE_501, outside the "/app" prefix.
	 */
	public static final String SHARED_ = BASE_501+"/appstatic/ptjs.html";
	//我的订单
	public static final String ORDER = BASE_500+"/myorder";
	//删除订单
	public static final String ORDER_DELETE = BASE_500+"/delorder";
	//活动余额不足跳转的规则
	public static final String REGULATON = BASE_501+"/appstatic/yyygz.html";
	//意见反馈
	public static final String FB = BASE_501+"/appHttp/saveFeedback";
	//头像上传
	public static final String HEADER_TOSERVICE = BASE_500+"/uploadavatar";
	//是否可以可以上传头像
	public static final String ISHEADER_TOSERVICE= BASE_500+"/canupload";

	/**
	 * The query string is part of the constant, so any extra parameter must be appended with '&'.
	 * It resolves to S + "/app/appHttp/getUpdateMgInfo?updateType=8", whereas H5INFO is S +
	 * "/app/getUpdateMgInfo" and FB puts "/appHttp" straight under BASE_501.
	 */
	public static final String SPLASH_UPDATE = BASE_500+"/appHttp/getUpdateMgInfo?updateType=8";

	//支付测试的地址
	public static final String PUY_URL_SERVICE = BASE_500+"/startPayTest";
	//获取地址列表
	public static final String ADDRESS_ITEM = BASE_500+"/addresslist";
	//添加地址
	public static final String ADDRESS_ADD = BASE_500+"/addaddress";
	//删除地址
	public static final String ADDRESS_DELETE= BASE_500+"/deladdress";
	//更新地址
	public static final String ADDRESS_ALERT= BASE_500+"/alteraddress";

	//支付回调通知地址
	public static final String PUY_GET = BASE_501+"/allinpay/wap/callback/notify";
	//转入的后台的接口.
	public static final String ZR_ITEM = BASE_500+"/lender/applyfort";
	//获取验证码
	public static final String GET_VERFITY = BASE_500+"/getYzm";

	/**
	 * Resolves under the "/app/transfer" path, one level deeper than most entries here.
	 */
	public static final String Undo = BASE_500+"/transfer/undotrans";

	/**
	 * Static page on BASE_501 like the other /appstatic entries.
	 */
	public static final String HTTP_PUY = BASE_501+"/appstatic/jkxy.html";
	
	public static final String APP_isBindRecoCode = BASE_500+"/isBindRecoCode";//检测是否绑定激活码

	public static final String APP_upBindRecoCode = BASE_500+"/upBindRecoCode";//提交绑定激活号

	public static final String APP_ACTIVATE= BASE_500+"/firstActivate";//激活usr

	/**
	 * BASE_500 already ends in "/app", so this path doubles the segment: with property S the
	 * result is S + "/app/app/uninstall".
	 */
	public static final String APP_UNINSTALL= BASE_500+"/app/uninstall";//卸载
}
