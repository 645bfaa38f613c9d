/*
 * Declares an empty class with no fields or methods.
 */
package camera;

public class GetCameraAdders {
}
