/*
 * Shows a fixed-size payment confirmation for an order whose details arrive in the fragment
 * arguments. onCreateView first looks up the views and wires them to this fragment's onClick. It
 * then fills in the amount, product name and product ID, and keeps orderId, amount and notifyUrl
 * in fields for later. Confirming builds a PayOrder from those fields and sends it through
 * PayService. Success opens the payment screen through RouterHelper, while cancel or failure hands
 * a PayResult2 code to the callback held by BindResultReporter, if one is set.
 */
package app.account.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.callback.BindResultReporter;
import app.account.callback.PayCallback;
import app.account.model.ApiResponse;
import sdk.net.data.PayOrder;
import app.account.model.PayResult2;
import com.brivania.core.trace.FYCLogService;
import app.account.request.PayService;
import app.account.router.RouterHelper;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

import java.text.DecimalFormat;

public class PayDialog extends DialogFragment implements View.OnClickListener{

    /**
     * orderId, amount and notifyUrl are filled by loadArguments and read only when the confirm
     * button builds the PayOrder.
     */
    private String orderId = "";

    private TextView amountText;

    private TextView productNameText;

    private TextView productIdText;

    private Button cancelButton;

    private Button sureButton;

    private ImageView closeIcon;

    private RelativeLayout closeLayout;

    private String amount = "";

    private String notifyUrl = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        // Consuming the back key's down event keeps back from dismissing the dialog, and outside
        // touches are off as well, so only the buttons close it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewMain = inflater.inflate(FYResUtils.getLayoutId("fysp_pay"), container, false);
        initViews(viewMain);
        // Must run after initViews, because it writes into the text views that initViews looks up.
        loadArguments();
        return viewMain;
    }


    /**
     * The size is applied in onStart, once the dialog window exists: centred, 320 by 224 dp,
     * converted to pixels by FYDisplayUtil against the top activity.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        FYAPP.getInstance().getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 320.0F);
        lp.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 224.0F);
        dialogWindow.setAttributes(lp);
    }

    private void loadArguments() {
        // The amount argument is a string of cents; when FYStringUtils reports it empty, the
        // amount text keeps its layout value.
        amount = getArguments().getString("amount");
        if (!FYStringUtils.isEmpty(amount)) {
            // amount is given in cents
            float yuan = (Float.valueOf(amount)) /100;
            // Example: "1999" becomes 19.99 and shows "19.99元"; "5" becomes 0.05 and shows
            // "0.05元", since the pattern keeps two decimals and at least one integer digit.
            // Float.valueOf throws NumberFormatException on a non-numeric string.
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            String price = decimalFormat.format(yuan);
            amountText.setText(price + "元");
        }

        String productName = getArguments().getString("productName");
        if (!FYStringUtils.isEmpty(productName)) {
            productNameText.setText(productName);
        }

        String productId = getArguments().getString("productId");
        if (!FYStringUtils.isEmpty(productId)) {
            productIdText.setText("商品ID:" + productId);
        }

        // These two are stored without a check, and Bundle.getString returns null for an absent
        // key.
        orderId = getArguments().getString("orderId");
        notifyUrl = getArguments().getString("notifyUrl");

    }

    private void initViews(View viewMain) {

        // 13008	页面显示-支付页面
        FYCLogService.init().eventId("13008").desc("页面显示-支付页面").report();

        amountText = viewMain.findViewById(FYResUtils.getId("amoutlabel"));
        productNameText = viewMain.findViewById(FYResUtils.getId("productnamelabel"));
        productIdText = viewMain.findViewById(FYResUtils.getId("productidlabel"));
        cancelButton = viewMain.findViewById(FYResUtils.getId("cancel"));
        sureButton = viewMain.findViewById(FYResUtils.getId("sure"));
        closeIcon = viewMain.findViewById(FYResUtils.getId("fysp_pay_close"));
        closeLayout = viewMain.findViewById(FYResUtils.getId("fysp_pay_close_relayout"));
        // Four views share this fragment as listener; onClick tells them apart by comparing the
        // view ID with IDs resolved by name through FYResUtils.
        closeIcon.setOnClickListener(PayDialog.this);
        cancelButton.setOnClickListener(PayDialog.this);
        sureButton.setOnClickListener(PayDialog.this);
        closeLayout.setOnClickListener(PayDialog.this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == FYResUtils.getId("cancel")) {
            // Cancel closes the dialog and reports code 310405 through payCallback, but only when
            // a callback is registered.
            PayDialog.this.dismissAllowingStateLoss();
            if (BindResultReporter.getInstance().getCallback() != null) {
                PayResult2 payResult = new PayResult2();
                payResult.setCode(310405);
                BindResultReporter.getInstance().getCallback().payCallback(payResult);
            }

        } else if (id == FYResUtils.getId("sure")) {
            //13005 支付业务-点击支付按钮
            FYCLogService.init().eventId("13005").desc("支付业务-点击支付按钮").report();
            PayOrder payOrder = new PayOrder();

            payOrder.setOrderId(orderId);

            // The raw cents string from the arguments is sent, not the formatted yuan text shown
            // on screen.
            payOrder.setPayAmount(amount);

            payOrder.setNotifyUrl(notifyUrl);
            // The button stays disabled until PayService answers, so further taps are ignored
            // while the request is open; the callback re-enables it before handling the result.
            sureButton.setEnabled(false);

            PayService.getInstance().pay(payOrder, new PayCallback() {
                @Override
                public void onResult(ApiResponse apiResponse) {
                    sureButton.setEnabled(true);
                    handlePayResult(apiResponse);
                }
            });
        } else if (id == FYResUtils.getId("fysp_pay_close_relayout")) {
            // the close area has no action
        } else if (id == FYResUtils.getId("fysp_pay_close")) {
            // the close icon has no action
        }

    }

    /**
     * Status 0 opens the payment screen and closes this dialog without calling the payment
     * callback. Any other status reports code -1 to the callback, if one is set, and leaves the
     * dialog open so the user can confirm again.
     */
    private void handlePayResult(ApiResponse apiResponse) {

        int status = apiResponse.getStatus();
        PayResult2 payResult = new PayResult2();
        if ("0".equals(String.valueOf(status))) {
            RouterHelper.showPayment();
            PayDialog.this.dismissAllowingStateLoss();
        } else if (BindResultReporter.getInstance().getCallback() != null) {
            payResult.setCode(-1);
            BindResultReporter.getInstance().getCallback().payCallback(payResult);
        }
    }
}
