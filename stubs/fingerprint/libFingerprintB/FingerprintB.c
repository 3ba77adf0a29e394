/*
 * Stand-in for libFingerprintB.so, the native driver of the handheld's fingerprint module B that
 * com.za.android060 binds (FingerprintB.ModuleMode1 reaches it). It is not the device's driver:
 * it drives the module as the SDK's Java protocol does (FingerprintModelBImpl), in its frames
 *   EF 01 FF FF FF FF pid lenHi lenLo payload sumHi sumLo
 * on the port that the setting devicehub.port.fingerprint names, at devicehub.baud.fingerprint
 * (57600 when unset), so the stand-in module (stubs/fingerprint/fingerprintmodule/FingerprintModuleB)
 * answers it. Each call returns the module's status (0 done), or 1 when no answer came within a
 * second. Images come as one grey a char, 256 x 360, and go to the module as two 4-bit pixels a
 * byte; the module has that one image size. The functions that android060 declares and nothing
 * reaches are left out: ZAZSetBaud, ZAZReadParTable, ZAZSetChipAddr, ZAZBT_rev, ZAZSetPacketSize,
 * the power functions and init.
 * Built by the pom (gcc, against the JDK's JNI headers) into target/native, which is the test
 * JVM's java.library.path; see README.
 */
#define _DEFAULT_SOURCE
#include <jni.h>
#include <fcntl.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <termios.h>
#include <unistd.h>

#define COMM_ERR 1
#define READ_ERR 12
#define INVALID_REGISTER_CONTENT 0x1B
#define WIDTH 256
#define HEIGHT 360
#define PACKET 128
#define MAX_PAYLOAD 1024

static int fd = -1;

/* A Java system property, or NULL when unset; free it. */
static char *setting(JNIEnv *env, const char *key)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, (*env)->NewStringUTF(env, key));
    if (value == NULL) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return copy;
}

static speed_t speed(int baud)
{
    switch (baud) {
    case 9600: return B9600;
    case 19200: return B19200;
    case 38400: return B38400;
    case 115200: return B115200;
    default: return B57600;
    }
}

static int writeFully(const unsigned char *bytes, int n)
{
    while (n > 0) {
        ssize_t done = write(fd, bytes, n);
        if (done <= 0) return -1;
        bytes += done;
        n -= done;
    }
    return 0;
}

/* Reads n bytes, waiting up to a second for each piece. */
static int readFully(unsigned char *bytes, int n)
{
    struct pollfd poller = { .fd = fd, .events = POLLIN };
    while (n > 0) {
        if (poll(&poller, 1, 1000) <= 0) return -1;
        ssize_t got = read(fd, bytes, n);
        if (got <= 0) return -1;
        bytes += got;
        n -= got;
    }
    return 0;
}

static int sendFrame(int pid, const unsigned char *payload, int n)
{
    unsigned char frame[MAX_PAYLOAD + 11];
    int length = n + 2, sum = pid + (length >> 8) + (length & 0xff);
    memcpy(frame, "\xEF\x01\xFF\xFF\xFF\xFF", 6);
    frame[6] = pid;
    frame[7] = length >> 8;
    frame[8] = length;
    for (int i = 0; i < n; i++) {
        frame[9 + i] = payload[i];
        sum += payload[i];
    }
    frame[9 + n] = sum >> 8;
    frame[10 + n] = sum;
    return writeFully(frame, n + 11);
}

/* Reads the next frame: its payload's length, or -1 when none came in time or it was spoilt. */
static int receiveFrame(unsigned char *pid, unsigned char *payload)
{
    unsigned char b, head[7], check[2];
    do {
        if (readFully(&b, 1)) return -1;
        if (b != 0xEF) continue;
        if (readFully(&b, 1)) return -1;
    } while (b != 0x01);
    if (readFully(head, 7)) return -1;
    int n = (head[5] << 8 | head[6]) - 2;
    if (n < 0 || n > MAX_PAYLOAD || readFully(payload, n) || readFully(check, 2)) return -1;
    int sum = head[4] + head[5] + head[6];
    for (int i = 0; i < n; i++) sum += payload[i];
    if ((sum & 0xffff) != (check[0] << 8 | check[1])) return -1;
    *pid = head[4];
    return n;
}

/*
 * Sends a command (its code, then its arguments) and reads the answer: the status, or COMM_ERR.
 * What follows the status goes to data when data is not NULL.
 */
static int command(const unsigned char *request, int n, unsigned char *data)
{
    unsigned char pid, payload[MAX_PAYLOAD];
    if (fd < 0) return COMM_ERR;
    tcflush(fd, TCIFLUSH);
    if (sendFrame(0x01, request, n)) return COMM_ERR;
    int got = receiveFrame(&pid, payload);
    if (got < 1 || pid != 0x07) return COMM_ERR;
    if (data != NULL) memcpy(data, payload + 1, got - 1);
    return payload[0];
}

/* Reads the data packets that follow an upload's answer: the bytes gathered, or -1. */
static int upload(unsigned char *into, int capacity)
{
    unsigned char pid, payload[MAX_PAYLOAD];
    int total = 0;
    do {
        int got = receiveFrame(&pid, payload);
        if (got < 0 || total + got > capacity) return -1;
        if (pid != 0x02 && pid != 0x08) continue;
        memcpy(into + total, payload, got);
        total += got;
    } while (pid != 0x08);
    return total;
}

/* Sends bytes as data packets, the last one marked. */
static int download(const unsigned char *bytes, int n)
{
    for (int at = 0; at < n; at += PACKET) {
        int end = at + PACKET < n ? at + PACKET : n;
        if (sendFrame(end == n ? 0x08 : 0x02, bytes + at, end - at)) return COMM_ERR;
    }
    return 0;
}

/* A path given as chars up to a 0 char; free it. */
static char *pathOf(JNIEnv *env, jcharArray chars)
{
    jsize n = (*env)->GetArrayLength(env, chars);
    jchar *path = (*env)->GetCharArrayElements(env, chars, NULL);
    jsize length = 0;
    while (length < n && path[length] != 0) length++;
    jstring string = (*env)->NewString(env, path, length);
    (*env)->ReleaseCharArrayElements(env, chars, path, JNI_ABORT);
    const char *utf = (*env)->GetStringUTFChars(env, string, NULL);
    char *copy = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, string, utf);
    return copy;
}

static int upChar(int buffer, unsigned char *character)
{
    unsigned char request[] = { 0x08, buffer };
    int status = command(request, sizeof request, NULL);
    if (status != 0) return status;
    return upload(character, 512) == 512 ? 0 : COMM_ERR;
}

static int downChar(int buffer, const unsigned char *character, int n)
{
    unsigned char request[] = { 0x09, buffer };
    int status = command(request, sizeof request, NULL);
    return status != 0 ? status : download(character, n);
}

static int search(int code, int buffer, int start, int count, JNIEnv *env, jintArray pageAndScore)
{
    unsigned char request[] = { code, buffer, start >> 8, start, count >> 8, count }, data[4];
    int status = command(request, sizeof request, data);
    if (status == 0) {
        jint found[2] = { data[0] << 8 | data[1], data[2] << 8 | data[3] };
        (*env)->SetIntArrayRegion(env, pageAndScore, 0, 2, found);
    }
    return status;
}

/* Bytes of chars, each char two bytes, low one first. */
static void charsToBytes(const jchar *chars, int n, unsigned char *bytes)
{
    for (int i = 0; i < n; i++) {
        bytes[2 * i] = chars[i];
        bytes[2 * i + 1] = chars[i] >> 8;
    }
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZOpenDeviceEx(JNIEnv *env, jobject self, jint power, jint cs, jint busType, jint bps, jint baud, jint baud1)
{
    char *path = setting(env, "devicehub.port.fingerprint");
    char *rate = setting(env, "devicehub.baud.fingerprint");
    struct termios tio;
    if (fd >= 0) close(fd);
    fd = path == NULL ? -1 : open(path, O_RDWR | O_NOCTTY);
    if (fd >= 0 && tcgetattr(fd, &tio) == 0) {
        cfmakeraw(&tio);
        cfsetispeed(&tio, speed(rate == NULL ? 57600 : atoi(rate)));
        cfsetospeed(&tio, speed(rate == NULL ? 57600 : atoi(rate)));
        tio.c_cc[VMIN] = 0;
        tio.c_cc[VTIME] = 0;
        tcsetattr(fd, TCSANOW, &tio);
    }
    free(path);
    free(rate);
    return fd >= 0 ? 1 : 0;
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZCloseDeviceEx(JNIEnv *env, jobject self)
{
    if (fd >= 0) close(fd);
    fd = -1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZGetImage(JNIEnv *env, jobject self, jint address)
{
    unsigned char request[] = { 0x01 };
    return command(request, sizeof request, NULL);
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZGenChar(JNIEnv *env, jobject self, jint address, jint buffer)
{
    unsigned char request[] = { 0x02, buffer };
    return command(request, sizeof request, NULL);
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZMatch(JNIEnv *env, jobject self, jint address, jintArray score)
{
    unsigned char request[] = { 0x03 }, data[2] = { 0 };
    int status = command(request, sizeof request, data);
    if (status != COMM_ERR) {
        jint value = data[0] << 8 | data[1];
        (*env)->SetIntArrayRegion(env, score, 0, 1, &value);
    }
    return status;
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZSearch(JNIEnv *env, jobject self, jint address, jint buffer, jint start, jint count, jintArray pageAndScore)
{
    return search(0x04, buffer, start, count, env, pageAndScore);
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZHighSpeedSearch(JNIEnv *env, jobject self, jint address, jint buffer, jint start, jint count, jintArray pageAndScore)
{
    return search(0x1B, buffer, start, count, env, pageAndScore);
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZRegModule(JNIEnv *env, jobject self, jint address)
{
    unsigned char request[] = { 0x05 };
    return command(request, sizeof request, NULL);
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZStoreChar(JNIEnv *env, jobject self, jint address, jint buffer, jint page)
{
    unsigned char request[] = { 0x06, buffer, page >> 8, page };
    return command(request, sizeof request, NULL);
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZLoadChar(JNIEnv *env, jobject self, jint address, jint buffer, jint page)
{
    unsigned char request[] = { 0x07, buffer, page >> 8, page };
    return command(request, sizeof request, NULL);
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZUpChar(JNIEnv *env, jobject self, jint address, jint buffer, jbyteArray character, jintArray length)
{
    unsigned char bytes[512];
    int status = upChar(buffer, bytes);
    if (status == 0) {
        jint n = 512;
        (*env)->SetByteArrayRegion(env, character, 0, 512, (jbyte *) bytes);
        (*env)->SetIntArrayRegion(env, length, 0, 1, &n);
    }
    return status;
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZDownChar(JNIEnv *env, jobject self, jint address, jint buffer, jbyteArray character, jint length)
{
    unsigned char bytes[512];
    int n = length < 512 ? length : 512;
    (*env)->GetByteArrayRegion(env, character, 0, n, (jbyte *) bytes);
    return downChar(buffer, bytes, n);
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZUpChar2File(JNIEnv *env, jobject self, jint address, jint buffer, jcharArray filePath)
{
    unsigned char bytes[512];
    int status = upChar(buffer, bytes);
    if (status != 0) return status;
    char *path = pathOf(env, filePath);
    FILE *file = fopen(path, "wb");
    free(path);
    if (file == NULL) return READ_ERR;
    size_t written = fwrite(bytes, 1, 512, file);
    return fclose(file) == 0 && written == 512 ? 0 : READ_ERR;
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZDownCharFromFile(JNIEnv *env, jobject self, jint address, jint buffer, jcharArray filePath)
{
    unsigned char bytes[512];
    char *path = pathOf(env, filePath);
    FILE *file = fopen(path, "rb");
    free(path);
    if (file == NULL) return READ_ERR;
    size_t read = fread(bytes, 1, 512, file);
    fclose(file);
    return read == 512 ? downChar(buffer, bytes, 512) : READ_ERR;
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZUpImage(JNIEnv *env, jobject self, jint address, jcharArray image, jintArray length)
{
    static unsigned char packed[WIDTH * HEIGHT / 2];
    static jchar greys[WIDTH * HEIGHT];
    unsigned char request[] = { 0x0A };
    int status = command(request, sizeof request, NULL);
    if (status != 0) return status;
    int n = upload(packed, sizeof packed);
    if (n < 0) return COMM_ERR;
    for (int i = 0; i < n; i++) {
        greys[2 * i] = packed[i] & 0xF0;
        greys[2 * i + 1] = (packed[i] & 0x0F) << 4;
    }
    jint pixels = (*env)->GetArrayLength(env, image) < 2 * n ? (*env)->GetArrayLength(env, image) : 2 * n;
    (*env)->SetCharArrayRegion(env, image, 0, pixels, greys);
    (*env)->SetIntArrayRegion(env, length, 0, 1, &pixels);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZDownImage(JNIEnv *env, jobject self, jint address, jcharArray image, jint length)
{
    static unsigned char packed[WIDTH * HEIGHT / 2];
    static jchar greys[WIDTH * HEIGHT];
    jsize n = (*env)->GetArrayLength(env, image);
    if (n > WIDTH * HEIGHT) n = WIDTH * HEIGHT;
    (*env)->GetCharArrayRegion(env, image, 0, n, greys);
    for (int i = 0; i < n / 2; i++) packed[i] = (greys[2 * i] & 0xF0) | (greys[2 * i + 1] & 0xF0) >> 4;
    unsigned char request[] = { 0x0B };
    int status = command(request, sizeof request, NULL);
    return status != 0 ? status : download(packed, n / 2);
}

/* An 8-bit grey BMP, 256 pixels wide, rows bottom up. */
JNIEXPORT jint JNICALL Java_com_za_android060_ZAZImgData2BMP(JNIEnv *env, jobject self, jcharArray image, jstring filePath)
{
    unsigned char header[54 + 1024] = { 'B', 'M' }, row[WIDTH];
    jsize n = (*env)->GetArrayLength(env, image);
    int rows = n / WIDTH, size = sizeof header + rows * WIDTH;
    int fields[][3] = { { 2, 4, size }, { 10, 4, sizeof header }, { 14, 4, 40 }, { 18, 4, WIDTH }, { 22, 4, rows }, { 26, 2, 1 }, { 28, 2, 8 } };
    for (int f = 0; f < 7; f++)
        for (int i = 0; i < fields[f][1]; i++) header[fields[f][0] + i] = fields[f][2] >> (8 * i);
    for (int i = 0; i < 256; i++) header[54 + 4 * i] = header[55 + 4 * i] = header[56 + 4 * i] = i;
    const char *path = (*env)->GetStringUTFChars(env, filePath, NULL);
    FILE *file = fopen(path, "wb");
    (*env)->ReleaseStringUTFChars(env, filePath, path);
    if (file == NULL) return READ_ERR;
    int failed = fwrite(header, 1, sizeof header, file) != sizeof header;
    jchar greys[WIDTH];
    for (int r = rows - 1; r >= 0 && !failed; r--) {
        (*env)->GetCharArrayRegion(env, image, r * WIDTH, WIDTH, greys);
        for (int x = 0; x < WIDTH; x++) row[x] = greys[x];
        failed = fwrite(row, 1, WIDTH, file) != WIDTH;
    }
    return fclose(file) == 0 && !failed ? 0 : READ_ERR;
}

/* Reads an 8-bit BMP, a grey a pixel through its palette, rows top down. */
JNIEXPORT jint JNICALL Java_com_za_android060_ZAZGetImgDataFromBMP(JNIEnv *env, jobject self, jstring filePath, jcharArray image, jintArray length)
{
    unsigned char header[54 + 1024];
    const char *path = (*env)->GetStringUTFChars(env, filePath, NULL);
    FILE *file = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, filePath, path);
    if (file == NULL) return READ_ERR;
    int status = READ_ERR;
    if (fread(header, 1, sizeof header, file) == sizeof header && header[0] == 'B' && header[1] == 'M' && header[28] == 8) {
        int offset = header[10] | header[11] << 8 | header[12] << 16, width = header[18] | header[19] << 8;
        int height = (int) (header[22] | header[23] << 8 | header[24] << 16 | (unsigned) header[25] << 24);
        int rows = height < 0 ? -height : height, stride = (width + 3) & ~3;
        jsize capacity = (*env)->GetArrayLength(env, image);
        unsigned char *row = malloc(stride);
        jchar *greys = malloc(sizeof(jchar) * width);
        status = 0;
        for (int r = 0; r < rows && status == 0; r++) {
            int top = height < 0 ? r : rows - 1 - r;
            if (fseek(file, offset + (long) r * stride, SEEK_SET) || fread(row, 1, stride, file) != (size_t) stride) {
                status = READ_ERR;
                break;
            }
            for (int x = 0; x < width; x++) {
                unsigned char *colour = header + 54 + 4 * row[x];
                greys[x] = (colour[0] + colour[1] + colour[2]) / 3;
            }
            if ((top + 1) * width <= capacity) (*env)->SetCharArrayRegion(env, image, top * width, width, greys);
        }
        free(row);
        free(greys);
        jint pixels = rows * width < capacity ? rows * width : capacity;
        if (status == 0) (*env)->SetIntArrayRegion(env, length, 0, 1, &pixels);
    }
    fclose(file);
    return status;
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZReadInfo(JNIEnv *env, jobject self, jint address, jint page, jcharArray content)
{
    unsigned char request[] = { 0x19, page }, data[32];
    int status = command(request, sizeof request, data);
    if (status == 0) {
        jchar chars[16];
        for (int i = 0; i < 16; i++) chars[i] = data[2 * i] | data[2 * i + 1] << 8;
        jsize n = (*env)->GetArrayLength(env, content);
        (*env)->SetCharArrayRegion(env, content, 0, n < 16 ? n : 16, chars);
    }
    return status;
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZWriteInfo(JNIEnv *env, jobject self, jint address, jint page, jcharArray content)
{
    unsigned char request[34] = { 0x18, page };
    jchar chars[16] = { 0 };
    jsize n = (*env)->GetArrayLength(env, content);
    (*env)->GetCharArrayRegion(env, content, 0, n < 16 ? n : 16, chars);
    charsToBytes(chars, 16, request + 2);
    return command(request, sizeof request, NULL);
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZTemplateNum(JNIEnv *env, jobject self, jint address, jintArray count)
{
    unsigned char request[] = { 0x1D }, data[2];
    int status = command(request, sizeof request, data);
    if (status == 0) {
        jint value = data[0] << 8 | data[1];
        (*env)->SetIntArrayRegion(env, count, 0, 1, &value);
    }
    return status;
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZSetSecurLevel(JNIEnv *env, jobject self, jint address, jint level)
{
    unsigned char request[] = { 0x0E, 5, level };
    return command(request, sizeof request, NULL);
}

/* The module's one image size, 256 x 360 (FingerprintImageSize 1); another is refused as the
 * module refuses a bad parameter. */
JNIEXPORT jint JNICALL Java_com_za_android060_ZAZSetImageSize(JNIEnv *env, jobject self, jint type)
{
    return type == 1 ? 0 : INVALID_REGISTER_CONTENT;
}

/* The password's four bytes, the low byte of each of its four chars. */
static int password(JNIEnv *env, int code, jcharArray chars)
{
    unsigned char request[5] = { code };
    jchar bytes[4] = { 0 };
    jsize n = (*env)->GetArrayLength(env, chars);
    (*env)->GetCharArrayRegion(env, chars, 0, n < 4 ? n : 4, bytes);
    for (int i = 0; i < 4; i++) request[1 + i] = bytes[i];
    return command(request, sizeof request, NULL);
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZSetPwd(JNIEnv *env, jobject self, jint address, jcharArray pwd)
{
    return password(env, 0x12, pwd);
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZVfyPwd(JNIEnv *env, jobject self, jint address, jcharArray pwd)
{
    return password(env, 0x13, pwd);
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZDelChar(JNIEnv *env, jobject self, jint address, jint start, jint count)
{
    unsigned char request[] = { 0x0C, start >> 8, start, count >> 8, count };
    return command(request, sizeof request, NULL);
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZEmpty(JNIEnv *env, jobject self, jint address)
{
    unsigned char request[] = { 0x0D };
    return command(request, sizeof request, NULL);
}

JNIEXPORT jint JNICALL Java_com_za_android060_ZAZGetRandomData(JNIEnv *env, jobject self, jint address, jcharArray random)
{
    unsigned char request[] = { 0x14 }, data[4];
    int status = command(request, sizeof request, data);
    if (status == 0) {
        jchar halves[2] = { data[0] << 8 | data[1], data[2] << 8 | data[3] };
        (*env)->SetCharArrayRegion(env, random, 0, 2, halves);
    }
    return status;
}
