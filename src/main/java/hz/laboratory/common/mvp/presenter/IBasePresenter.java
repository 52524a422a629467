/*
 * Marker type for presenters; it has no methods and only bounds the presenter type parameter.
 */
package hz.laboratory.common.mvp.presenter;

public interface IBasePresenter {
}
