/*
 * Routes NdCommplatform calls through a lazily created singleton that holds the current activity,
 * which TestShuShan sets in onCreate; every call passes that activity, so setActivty must run
 * first. accountLogin opens the login page: on success it copies the session id and uin into
 * GameManager and calls Request91, and on cancel or error it resets GameManager.titleTempState.
 * setBuyInfo builds a one-unit purchase and starts an asynchronous payment whose result is shown
 * as a toast. The other methods open platform pages, and showLoading and hideLoading share one
 * progressDialog field.
 */
package com.main.shengdian91;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.l9.game.GameManager;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdLoginStatus;

import java.util.UUID;

import org.meteoroid.core.MeteoroidActivity;

/**
 * 91支付接口
 */
public class pay91Interface {
    private Activity ctx = null;
    /**
     * Created on the first getInstance call and never reset in this class; it holds the last
     * activity given to setActivty.
     */
    private static pay91Interface instance = null;

	private pay91Interface(){
		
	}
    public static pay91Interface getInstance() {
        if (instance == null) {
            instance = new pay91Interface();
        }
        return instance;
    }

    /**
     * 登录、支付等接口需要动态传入activty
     */
    public void setActivty(Activity activity) {
        // Replaces any earlier activity; every later toast and SDK call uses the one set last.
        this.ctx = activity;
    }

    /**
     * 将此方法回调，会显示登陆窗口
     */
    public void accountLogin() {

    System.out.println("############################################## ="+ctx);
    NdCommplatform.getInstance().ndLogin(ctx,new NdMiscCallbackListener.OnLoginProcessListener() {
        
        @Override
        public void finishLoginProcess(int code) {
        	
            System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@ ="+code);
            if (code == 0) {
            	System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
            	// Every branch calls hideLoading, so a dialog from showLoading is closed whatever
            	// the login result.
            	hideLoading();
                // 获取当前用户登录状态
            	if(NdCommplatform.getInstance().ndGetLoginStatus()!=NdLoginStatus.NotLogin)
                if (NdCommplatform.getInstance().ndGetLoginStatus() == NdLoginStatus.AccountLogin) {// 如果是玩家身份
                    // 获取当前登录用户ID
                    GameManager.sesionID=NdCommplatform.getInstance().getSessionId();
                    // Reached only when the status is AccountLogin; for any other logged-in status
                    // GameManager keeps its earlier session values, yet the success toast still
                    // shows.
                    GameManager.uin=NdCommplatform.getInstance().getLoginUin();
                    System.out.println("GameManager.uin ="+GameManager.uin);
                    GameManager.Request91();
                }
                Toast.makeText(ctx, "登录成功", Toast.LENGTH_SHORT).show();
            } else if (code == -12) {// 放弃登录
                Toast.makeText(ctx, "取消登录", Toast.LENGTH_SHORT)
                        .show();
                hideLoading();
                // Both failure branches reset titleTempState to 0; the success branch leaves it
                // unchanged.
                GameManager.titleTempState=0;
            } else {// 登录异常
                hideLoading();
                GameManager.titleTempState=0;
                Toast.makeText(ctx, "登录失败，错误代码：" + code,
                        Toast.LENGTH_SHORT).show();
            }
        }
    });
}

    /**
     * 登录成功之后的充值操作
     */
    public void recharge() {
    	
    	String coin="0";
		// The order serial is a fresh UUID with its hyphens removed, the same form makeSerial
		// returns, and the coin string parses to the int 0.
		UUID guid = UUID.randomUUID();
		String cooOrderSerial = guid.toString();
		cooOrderSerial = cooOrderSerial.replace("-", "");
		// 支付接口--充值
		NdCommplatform.getInstance().ndUniPayForCoin(cooOrderSerial,Integer.parseInt(coin), null, ctx);
		
    }
    /**
     * 生成随机序列号
     * 
     * @return 返回去掉连字符的UUID字符串
     */
    public String makeSerial() {
        // Example: 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000,
        // 36 characters cut to 32.
        UUID guid = UUID.randomUUID();
        String serial = guid.toString();
        serial = serial.replace("-", "");
        return serial;
    }

    /*
     * 设置产品信息
     */
    public int setBuyInfo(String productId, String commodityName, int price, int Original, String Description) {
        // Returns 1 only when the user is logged in and ndUniPayAsyn accepts the request; it
        // returns 0 when not logged in (isLogin has already shown a toast) or when the call
        // returns nonzero. The purchase outcome comes later through finishPayProcess, so 1 does
        // not mean the payment went through.
        if (isLogin()) {
            NdBuyInfo buyInfo = new NdBuyInfo();
            // This serial keeps its hyphens (36 characters), unlike makeSerial. Count is fixed at
            // 1, so price is that of a single unit.
            String serial = UUID.randomUUID().toString();
            buyInfo.setSerial(serial);// 设置商家订单
            buyInfo.setProductId(productId);// 设置商品特征码

            buyInfo.setProductName(commodityName);// 设置商品名称
            buyInfo.setProductPrice(price);// 设置商品价格
            buyInfo.setProductOrginalPrice(Original);// 设置商品原价
            buyInfo.setCount(1);// 设置商品数量
            buyInfo.setPayDescription(Description);// 设置充值说明
            final int aError = NdCommplatform.getInstance()
                    .ndUniPayAsyn(buyInfo, ctx, new NdMiscCallbackListener.OnPayProcessListener() {
                
                        @Override
                        public void finishPayProcess(int errorCode) {
                            // Only 0 reports a completed purchase; -18003 and every unlisted code
                            // show the same failure toast.
                            switch (errorCode) {
                                case 0:// 成功
                                    Toast.makeText(ctx, "购买成功", Toast.LENGTH_SHORT).show();
                                    break;
                                case -4004:// 订单已提交
                                    Toast.makeText(ctx, "订单已提交", Toast.LENGTH_SHORT).show();
                                    break;
                                case -6004:// 订单已提交,充值短信已发送
                                    Toast.makeText(ctx, "订单已提交,充值短信已发送", Toast.LENGTH_SHORT)
                                            .show();
                                    break;
                                case -18004:// 玩家取消支付
                                    Toast.makeText(ctx, "取消购买", Toast.LENGTH_SHORT).show();
                                    break;
                                case -18003:// 购买失败
                                    Toast.makeText(ctx, "购买失败", Toast.LENGTH_SHORT).show();
                                    break;
                                default:// 其它情况为购买失败
                                    Toast.makeText(ctx, "购买失败", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    });
            // This checks only that the request was submitted, separately from the code later
            // passed to finishPayProcess.
            if (aError != 0) {
                Toast.makeText(ctx, "您输入参数有错,无法提交购买请求", Toast.LENGTH_SHORT).show();
                return 0;
            }
            return 1;
        }
        return 0;
    }

    /**
     * 直接进入91平台
     */
    public void enter91() {
        NdCommplatform.getInstance().ndEnterPlatform(0, ctx);
    }

    /**
     * 社区系统，供玩家交流、咨询问题时使用
     */
    public void showBBS() {
        NdCommplatform.getInstance().ndEnterAppBBS(ctx, 0);
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLogin() {
        // A negative answer also shows a toast, so callers such as setBuyInfo show no message of
        // their own.
        if (!NdCommplatform.getInstance().isLogined()) {
            Toast.makeText(ctx, "请先登录...", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 即应用推广，使用户能赚取平台币
     */
    public void showEarn() {
        NdCommplatform.getInstance().ndEnterAppPromotionList(0, ctx,
                new NdMiscCallbackListener.ExitPromotionNotify() {
                    @Override
                    public void exitPromotionNotify() {
                        // The callback reads ctx when it runs, so a setActivty call made in the
                        // meantime changes which context shows the toast.
                        Toast.makeText(ctx, "退出互推墙", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 添加 或 查看好友
     */
    public void showFriend() {
        NdCommplatform.getInstance().ndEnterFriendCenter(0, ctx);
    }

    /**
     * 进入游戏应用中心
     */
    public void showGameCenter() {
        NdCommplatform.getInstance().ndEnterAppCenter(0, ctx);
    }

    /**
     * 用户向开发者提交意见
     */
    public void feedback() {
        NdCommplatform.getInstance().ndUserFeedback(ctx);
    }

    /**
     * 查看91游戏或软件
     */
    private void moreGame() {
        NdCommplatform.getInstance().ndEnterAppCenter(0, ctx);
    }

    public static final void show(Activity context, boolean checkUpdate) {
    }


    protected void showLoading() {
        // Both overloads build the dialog on the Meteoroid activity rather than ctx and overwrite
        // progressDialog, so hideLoading closes only the most recent dialog.
        progressDialog = new ProgressDialog(MeteoroidActivity.getMeteoroid());
        progressDialog.setMessage("正在加载...");
        progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled by the user; only hideLoading removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    protected void showLoading(String tips) {
        progressDialog = new ProgressDialog(MeteoroidActivity.getMeteoroid());
        progressDialog.setMessage(tips);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    private ProgressDialog progressDialog;
    protected void hideLoading() {
        // The null check lets hideLoading run when no dialog is showing, and clearing the field
        // makes a second call do nothing.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }
}
