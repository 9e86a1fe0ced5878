// Stand-in for the shop's web API (see ShopApi.java): a refused call.
package shopapi;

/** A refused call: its message becomes the answer's error text. */
public class ApiError extends RuntimeException {

    public ApiError(String message) {
        super(message);
    }
}
