package app.render;

public interface RenderConfig {
}
