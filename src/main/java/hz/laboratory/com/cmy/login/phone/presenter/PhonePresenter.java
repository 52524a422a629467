/*
 * Connects the phone-login screen to the two verify endpoints through PhoneModel. sendNumberCode
 * fetches a captcha, decodes its base64 image into a Bitmap and gives the view the image together
 * with its id. sendVerificationCode posts the typed captcha text, the phone and that id, then
 * reports success or the error message back to the view.
 */
package hz.laboratory.com.cmy.login.phone.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import hz.laboratory.com.cmy.login.phone.bean.ImageVerification;
import hz.laboratory.com.cmy.login.phone.contract.PhoneContract;
import hz.laboratory.com.cmy.login.phone.model.PhoneModel;
import hz.laboratory.common.mvp.presenter.BasePresenter;
import hz.laboratory.common.net.ApiObserver;
import hz.laboratory.common.net.bean.BaseResponse;
import hz.laboratory.common.net.bean.RequestHelper;

import java.util.WeakHashMap;

public class PhonePresenter extends BasePresenter<PhoneContract.View> implements PhoneContract.Presenter {

    /**
     * Instantiates a new Phone presenter.
     *
     * @param baseView the base view
     */
    public PhonePresenter(PhoneContract.View baseView) {
        super(baseView);
    }

    @Override
    public void sendVerificationCode(String numberCode,String phone, String id) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("numberCode", numberCode);
        map.put("phone", phone);
        map.put("id", id);

        new PhoneModel()
                .sendVerificationCode(RequestHelper.requestBody(map))
                .subscribe(new ApiObserver<BaseResponse>(getView()) {

                    @Override
                    public void success(BaseResponse response) {
                        getView().getCodeSuccess();
                    }

                    @Override
                    public void failure(String message) {
                        getView().getCodeFailure(message);
                    }

                    @Override
                    public void failure(String code, String message) {
                        getView().getCodeFailure(message);
                    }
                });
    }

    @Override
    public void sendNumberCode() {
        new PhoneModel()
                .sendNumberCode()
                .subscribe(new ApiObserver<BaseResponse<ImageVerification>>(getView()) {
                    @Override
                    public void success(BaseResponse<ImageVerification> imageVerificationBaseResponse) {
                        // The image and the id are both read from the same data object, so the
                        // view receives a pair from one response.
                        getView().numberCodeGet(base64ToBitmap(imageVerificationBaseResponse.getData().getBase64Str()), imageVerificationBaseResponse.getData().getId());
                    }
                });
    }

    private Bitmap base64ToBitmap(String base64Data) {
        Bitmap bitmap = null;
        try {
            // Expects a data URI such as "data:image/png;base64,...": splitting on the comma keeps
            // the part after it. Input with no comma makes index 1 throw, and null input throws as
            // well; both are caught and the method returns null. Bytes that BitmapFactory cannot
            // decode also give null.
            byte[] bytes = Base64.decode(base64Data.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
