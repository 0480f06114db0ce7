/*
 * Callback that receives one boolean value through onChanged.
 */
package quaternion;

public interface FlagListener {
    void onChanged(boolean value);
}
