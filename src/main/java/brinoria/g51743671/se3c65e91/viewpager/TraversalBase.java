/*
 * Base for traversers that keep two node paths during a walk and pass them to each visit. walk
 * installs the config and fresh trackers, runs the subclass's traverseNodes, then resets both
 * trackers. Subclasses call visit on each node, which pushes it with record before reporting it,
 * and call flush once that node is done, so each path holds only the current ancestry.
 */
package brinoria.g51743671.se3c65e91.viewpager;

import java.util.Arrays;

import app.capture.PathTracker;
import app.capture.SelectorBuilderSettings;

/**
 * Base functionality for implementing a tree traversal
 */
public abstract class TraversalBase<Node> implements Traverser<Node> {
  public PathTracker<Node> primaryStore;
  public PathTracker<Node> secondaryStore;
  /**
   * Null until walk runs; record, flush and visit all dereference it, so they can only be used
   * from within walk.
   */
  public ClickmapConfig options;

  public TraversalBase() {
    this.primaryStore = PathTracker.createWithChildInsertion();
    this.secondaryStore = PathTracker.createWithChildInsertion();
  }

  public void flush() {
    if (this.options.tracksIdPath()) {
      this.primaryStore.pop();
    }
    if (this.options.tracksSelectorPath()) {
      this.secondaryStore.pop();
    }
  }

  public abstract void traverseNodes(Node view, VisitState<Node> visitState);

  public final void clearStores() {
    this.primaryStore.reset();
    this.secondaryStore.reset();
  }

  public void record(Node view) {
    if (this.options.tracksIdPath()) {
      this.primaryStore.push(view);
    }
    if (this.options.tracksSelectorPath()) {
      this.secondaryStore.push(view);
    }
  }

  public VisitResult visit(Node view, VisitState<Node> visitState, int depth) {
    record(view);
    // A path the config does not track is reported as an empty string.
    return visitState.onVisit(this.options.tracksIdPath() ? this.primaryStore.getPath() : "", this.options.tracksSelectorPath() ? this.secondaryStore.getPath() : "", view, depth);
  }

  @Override
  public void walk(Node view, VisitState<Node> visitState) {
    this.options = visitState.getConfig();
    this.primaryStore = PathTracker.createWithConfig(new SelectorBuilderSettings(Integer.MAX_VALUE, Arrays.asList("id", "class_name")));
    this.secondaryStore = PathTracker.createWithConfig(visitState.getSelectorSettings());
    traverseNodes(view, visitState);
    clearStores();
  }
}
