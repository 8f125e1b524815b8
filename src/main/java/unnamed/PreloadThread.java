/*
 * Runs TeacherDatabase.preloadBaseData on its own thread, so seeding the City and Area tables does
 * not hold up the constructor that starts it.
 */
package unnamed;

final class PreloadThread
        extends Thread {
    final TeacherDatabase database;

    PreloadThread(TeacherDatabase database) {
        this.database = database;
    }

    @Override
    public final void run() {
        database.preloadBaseData();
    }
}
