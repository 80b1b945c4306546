// Stand-in for Traceur (com.tspoon.traceur, not served by the registry): once logging is enabled, an
// error passing through an RxJava Observable, Single or Completable carries, as a suppressed exception,
// the stack trace of the place where the first stream it passed was assembled.
package com.tspoon.traceur;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class Traceur {
    private Traceur() {
    }

    /** The stack trace of a stream's assembly. */
    public static final class AssemblyTrace extends Throwable {
        AssemblyTrace() {
            super("Stream assembled here");
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void enableLogging() {
        // Only Observable, Single and Completable assembly is hooked here, so errors in Flowable
        // and Maybe streams carry no trace, whereas Traceur also traces those types.
        RxJavaPlugins.setOnObservableAssembly(source -> new TracedObservable(source));
        RxJavaPlugins.setOnSingleAssembly(source -> new TracedSingle(source));
        RxJavaPlugins.setOnCompletableAssembly(TracedCompletable::new);
    }

    private static Throwable traced(Throwable error, Throwable assembly) {
        for (Throwable suppressed : error.getSuppressed()) {
            if (suppressed instanceof AssemblyTrace) return error;
        }
        error.addSuppressed(assembly);
        return error;
    }

    private static final class TracedObservable<T> extends Observable<T> {
        private final ObservableSource<T> source;
        private final Throwable assembly = new AssemblyTrace();

        TracedObservable(ObservableSource<T> source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(Observer<? super T> observer) {
            source.subscribe(new Observer<T>() {
                @Override public void onSubscribe(Disposable d) { observer.onSubscribe(d); }
                @Override public void onNext(T t) { observer.onNext(t); }
                @Override public void onError(Throwable e) { observer.onError(traced(e, assembly)); }
                @Override public void onComplete() { observer.onComplete(); }
            });
        }
    }

    private static final class TracedSingle<T> extends Single<T> {
        private final SingleSource<T> source;
        private final Throwable assembly = new AssemblyTrace();

        TracedSingle(SingleSource<T> source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(SingleObserver<? super T> observer) {
            source.subscribe(new SingleObserver<T>() {
                @Override public void onSubscribe(Disposable d) { observer.onSubscribe(d); }
                @Override public void onSuccess(T t) { observer.onSuccess(t); }
                @Override public void onError(Throwable e) { observer.onError(traced(e, assembly)); }
            });
        }
    }

    private static final class TracedCompletable extends Completable {
        private final CompletableSource source;
        private final Throwable assembly = new AssemblyTrace();

        TracedCompletable(CompletableSource source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(CompletableObserver observer) {
            source.subscribe(new CompletableObserver() {
                @Override public void onSubscribe(Disposable d) { observer.onSubscribe(d); }
                @Override public void onComplete() { observer.onComplete(); }
                @Override public void onError(Throwable e) { observer.onError(traced(e, assembly)); }
            });
        }
    }
}
