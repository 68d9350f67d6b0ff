package app.ajx.engine;

/**
 * Hands the engine a config value of a project.
 */
public interface ConfigProvider {
    String getConfig(String projectName);
}
