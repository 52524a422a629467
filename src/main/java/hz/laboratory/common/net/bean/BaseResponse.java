/*
 * Generic response envelope holding a status code, a message and a payload. Success means the code
 * equals "200" exactly, and toJson serializes only the payload.
 */
package hz.laboratory.common.net.bean;

import android.util.Log;

import com.google.gson.Gson;

import hz.laboratory.common.net.IResult;

/**
 * 统一返回结果
 */
public class BaseResponse<T> implements IResult {

    private static final String CODE_SUCCESS = "200";
    //当前状态代码 可用于判断当前的状态
    private String code;
    //提示信息 目前有错误信息返回与返回成功信息
    private String msg;
    //具体返回的业务数据,不同接口不同操作返回的数据一般封装一个具体的对象

    private T data;

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public boolean isSuccess() {
        Log.d("code", String.valueOf(code));
        Log.d("CODE_SUCCESS", CODE_SUCCESS);
        // This is an exact string match, so a null code or "200 " counts as failure.
        return CODE_SUCCESS.equals(code);
    }

    @Override
    public String getMessage() {
        return msg;
    }

    public String toJson() {
        Gson gson = new Gson();
        // Code and message are left out, and a null payload yields fixed placeholder text instead
        // of JSON.
        return data != null ? gson.toJson(data) : "The result has not info!";
    }
}
