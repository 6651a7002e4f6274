// Stand-in for Bugtags (com.bugtags.library, not served by Maven Central): BugtagsCallback, run
// after a feedback has been sent.
package com.bugtags.library;

public interface BugtagsCallback {
    void run();
}
