/*
 * Implemented by the view of a request, which RxJava chains call to show progress and errors and
 * to tie subscriptions to that view's lifetime.
 */
package app.base;

import com.lzy.base.ResponseThrowable;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.disposables.Disposable;

/**
 * What a request shows of its progress, and where its subscriptions are kept.
 */
public interface LoadView {

    void showLoading();

    void hideLoading();

    void showError(String tag, ResponseThrowable throwable);

    void attachDisposable(Disposable disposable);

    <T> ObservableConverter<T, Observable<T>> bindLifecycle();
}
