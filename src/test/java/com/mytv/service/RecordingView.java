/*
 * Records loading and error calls as strings in events, so tests can count them by prefix.
 */
package com.mytv.service;

import com.lzy.base.ResponseThrowable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.base.LoadView;
import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A view that records what reaches it. Its subscriptions end with lifecycle, and only those bound
 * through bindLifecycle do.
 */
public class RecordingView implements LoadView {

    public final List<String> events = new CopyOnWriteArrayList<>();
    public final CompositeDisposable lifecycle = new CompositeDisposable();

    public long count(String prefix) {
        return events.stream().filter(event -> event.startsWith(prefix)).count();
    }

    @Override
    public void showLoading() {
        events.add("showLoading");
    }

    @Override
    public void hideLoading() {
        events.add("hideLoading");
    }

    @Override
    public void showError(String tag, ResponseThrowable throwable) {
        // Tag and message are joined with no separator, so tests match on a prefix such as
        // "showError HTTP_CONFIG".
        events.add("showError " + tag + throwable.message);
    }

    /**
     * Disposables handed here are dropped, so they never end with lifecycle.
     */
    @Override
    public void attachDisposable(Disposable disposable) {
    }

    @Override
    public <T> ObservableConverter<T, Observable<T>> bindLifecycle() {
        // Each subscription's Disposable joins lifecycle as it subscribes. If lifecycle is already
        // disposed, CompositeDisposable disposes the new one at once.
        return upstream -> upstream.doOnSubscribe(lifecycle::add);
    }
}
