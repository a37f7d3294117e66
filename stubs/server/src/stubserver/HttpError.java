// Stand-in for the app's servers: the error that ends a request with an ErrorBody {message, data{status}}.
package stubserver;

final class HttpError extends RuntimeException {
    final int status;

    HttpError(int status, String message) {
        super(message);
        this.status = status;
    }
}
