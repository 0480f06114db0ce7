/*
 * Has a single create method that returns Object, so any type can be made through it.
 */
package factory;

/**
 * Makes a new, empty instance each time it is asked.
 */
public interface InstanceFactory {
    Object create();
}
