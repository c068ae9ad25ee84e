package base;

/**
 * A repository over a resource (a Realm) that its user closes when done.
 */
public interface ClosableRepository {

    void close();
}
