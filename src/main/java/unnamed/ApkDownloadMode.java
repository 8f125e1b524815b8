package unnamed;

/**
 * Source of an APK download; LosApp.useAlternateSource picks ALTERNATE.
 */
public enum ApkDownloadMode {
    DEFAULT, ALTERNATE
}
