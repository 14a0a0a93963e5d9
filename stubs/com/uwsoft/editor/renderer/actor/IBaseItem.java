package com.uwsoft.editor.renderer.actor;

/**
 * Replacement for the scene-editor runtime, written for this project: marks the actors that a
 * scene file builds.
 */
public interface IBaseItem {
}
