/* Stand-in for the PingAn face SDK's status tracker (the SDK is not served); the detector only
 * makes one. */
package facecore;

public class StatusTracker {
}
