/* Stand-in for the app's missing native library libcom.talmevia.invest.so: its code is unknown,
 * so this exports the one function the app calls, Test.inittwo(), with an empty body. */
#include <jni.h>
JNIEXPORT void JNICALL Java_com_talmevia_invest_Test_inittwo(JNIEnv *env, jobject self)
{
}
