package app.core;

/**
 * Model class used to send request information
 * @param <S> session type
 */
public interface RequestOptions<S extends Session> {

}
