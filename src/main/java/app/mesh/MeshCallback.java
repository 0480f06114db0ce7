/*
 * Receives the outcome of a mesh request, either a mesh file path or a failure message.
 */
package app.mesh;

public interface MeshCallback {
    void onMeshGenerated(String meshPath);
    void onMeshFailed(String error);
}
