/*
 * Status contract that ApiObserver reads to choose success or failure handling.
 */
package hz.laboratory.common.net;

public interface IResult {
    String getMessage();
    String getCode();
    boolean isSuccess();
}
