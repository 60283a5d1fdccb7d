/*
 * Supplies traversers that drive a VisitState callback over a tree: breadth-first, depth-first,
 * reverse depth-first and up the parent chain, plus a ViewFinder callback that halts a walk at the
 * first matching view. The breadth- and depth-first traversers extend TraversalBase, so their
 * visits carry tracked paths; the ancestor and reverse traversers call onVisit directly with null
 * paths. Each traverser asks the VisitState for children, parents and whether it may descend, and
 * honours the Stop and IgnoreChildren results it returns.
 */
package brinoria.g51743671.se3c65e91.viewpager;

import android.view.View;

import java.util.LinkedList;
import java.util.Map;

import app.device.util.Predicate2;
import brinoria.g51743671.se3c65e91.viewpager.Traverser.TrackerCallback;
import brinoria.g51743671.se3c65e91.viewpager.Traverser.VisitResult;
import brinoria.g51743671.se3c65e91.viewpager.Traverser.VisitState;

/**
 * Factory for creating traversers
 */
public class TraversalFactory<Node> {

  public static TraversalFactory<View> instance;
  public static TraversalFactory<Map<String, Object>> mapInstance;

  /**
   * Returns an instance of traversal factory
   */
  public static TraversalFactory<View> getInstance() {
    // Created lazily on the first call and reused afterwards.
    if (instance == null) {
      instance = new TraversalFactory();
    }
    return instance;
  }

  /**
   * The default breadthFirst traverser.
   */
  public Traverser<Node> breadthFirst() {
    return new BreadthFirstTraverser<>();
  }

  /**
   * The default depthFirst traverser.
   */
  public Traverser<Node> depthFirst() {
    return new DepthFirstTraverser();
  }

  /**
   * The default traverser.
   */
  public Traverser<Node> defaultTraverser() {
    // Callers of the default get path tracking and children in index order.
    return depthFirst();
  }

  /**
   * Specify a traverser over a node's ancestors
   */
  public Traverser<Node> ancestors() {
    return new AncestorTraverser<>();
  }

  /**
   * Depth-first traversal that visits the children of each node in reverse order.
   */
  public Traverser<Node> reverseDepthFirst() {
    return new ReverseDepthFirstTraverser<>();
  }

  /**
   * Specify that we only want the view that matches the given predicate
   */
  public ViewFinder viewFinder(Predicate2<View> testIfMatch) {
    return new ViewFinder(testIfMatch);
  }

  public static class AncestorTraverser<Node> implements Traverser<Node> {

    public AncestorTraverser() {
    }

    @Override
    public void walk(Node node, VisitState<Node> visitState) {
      Node currentParent = node;
      // A null start node produces no visits at all.
      if (currentParent == null) {
        return;
      }
      // The start node is visited first at depth 0; Stop here ends the walk before any parent is
      // looked up.
      if (VisitResult.Stop.equals(visitState.onVisit(null, null, currentParent, 0))) {
        return;
      }
      int depth = 0;
      while (true) {
        Node next = visitState.getParent(currentParent);
        if (next == null) {
          return;
        }
        // The walk ends at the first parent that is null or not traversable, and that parent is
        // not visited.
        if (!visitState.isTraversable(next)) {
          return;
        }
        // Without this, a node reporting itself as its parent would loop forever.
        if (next == currentParent) {
          return;
        }
        currentParent = next;
        int depth2 = depth + 1;
        // Parents are reported at depth 1, 2 and so on up the chain.
        if (VisitResult.Stop.equals(visitState.onVisit(null, null, currentParent, depth2))) {
          return;
        }
        depth = depth2;
      }
    }
  }

  public static class BreadthFirstTraverser<Node> extends TraversalBase<Node> {

    public BreadthFirstTraverser() {
    }

    @Override
    public void traverseNodes(Node node, VisitState<Node> visitState) {
      // If the root cannot be descended into, nothing is visited.
      if (!visitState.canDescend(node)) {
        return;
      }
      LinkedList<Node> nextQueue = new LinkedList<>();
      nextQueue.add(node);
      // the starting node itself is not recorded in the paths
      boolean atRoot = true;
      while (!nextQueue.isEmpty()) {
        Node currentView = nextQueue.poll();
        if (currentView != null) {
          // Each dequeued node other than the root is pushed onto the paths before its children
          // are visited, so a child's path includes that parent.
          if (!atRoot) {
            record(currentView);
          }
          atRoot = false;
          int length = visitState.getChildCount(currentView);
          int i = 0;
          while (true) {
            int i2 = i;
            if (i2 >= length) {
              break;
            }
            Node child = visitState.getChildAt(currentView, i2);
            // Depth is not tracked level by level here, so callbacks always receive -1.
            VisitResult visitResult = visit(child, visitState, -1);
            // Stop returns at once without flushing; clearStores in walk then resets both paths.
            if (VisitResult.Stop.equals(visitResult)) {
              return;
            }
            // A child is queued only if the callback did not ask to skip its children and the
            // state allows descending into it.
            if (!VisitResult.IgnoreChildren.equals(visitResult)) {
              if (visitState.canDescend(child)) {
                nextQueue.add(child);
              }
            }
            flush();
            i = i2 + 1;
          }
        }
      }
    }
  }

  public static class DepthFirstTraverser<Node> extends TraversalBase<Node> {

    public DepthFirstTraverser() {
    }

    @Override
    public void traverseNodes(Node node, VisitState<Node> visitState) {
      // The root itself is not visited; its children start at depth 1.
      traverseDepth(node, visitState, 1);
    }

    public VisitResult traverseDepth(Node view, VisitState<Node> visitState, int depth) {
      if (!visitState.canDescend(view)) {
        // Only the root can reach this, because a child is recursed into only after canDescend
        // already passed; traverseNodes ignores the result.
        return VisitResult.Stop;
      }
      int length = visitState.getChildCount(view);
      for (int i = 0; i < length; i++) {
        Node child = visitState.getChildAt(view, i);
        if (child != null) {
          VisitResult visitResult = visit(child, visitState, depth);
          if (VisitResult.Stop.equals(visitResult)) {
            return visitResult;
          }
          if (!VisitResult.IgnoreChildren.equals(visitResult)) {
            if (visitState.canDescend(child)) {
              // A child's whole subtree is visited before its next sibling, so the child stays on
              // the paths while its descendants are reported.
              VisitResult visitResult2 = traverseDepth(child, visitState, depth + 1);
              if (VisitResult.Stop.equals(visitResult2)) {
                return visitResult2;
              }
            }
          }
        }
        // Pops the entry visit pushed for this child: for root, A, B the path is A while visiting
        // A, A then B for B, and back to empty before A's next sibling.
        flush();
      }
      return VisitResult.Continue;
    }
  }

  public static class ReverseDepthFirstTraverser<Node> implements Traverser<Node> {

    public ReverseDepthFirstTraverser() {
    }

    @Override
    public void walk(Node view, VisitState<Node> visitState) {
      // Keeps no paths, so onVisit gets null for both.
      visitReverse(view, visitState, 1);
    }

    private VisitResult visitReverse(Node view, VisitState<Node> visitState, int depth) {
      if (!visitState.canDescend(view)) {
        return VisitResult.Stop;
      }
      int length = visitState.getChildCount(view);
      // Children run from last index to first; with three children the order is index 2 and its
      // subtree, then 1, then 0.
      for (int i = length - 1; i >= 0; i--) {
        Node child = visitState.getChildAt(view, i);
        VisitResult visitResult = visitState.onVisit(null, null, child, depth);
        if (VisitResult.Stop.equals(visitResult)) {
          return visitResult;
        }
        if (!VisitResult.IgnoreChildren.equals(visitResult)) {
          if (visitState.canDescend(child)) {
            VisitResult visitResult2 = visitReverse(child, visitState, depth + 1);
            if (VisitResult.Stop.equals(visitResult2)) {
              return visitResult2;
            }
          }
        }
      }
      return VisitResult.Continue;
    }
  }

  public static class ViewFinder extends TrackerCallback {
    public boolean matched;
    public final Predicate2<View> predicate;

    public ViewFinder(Predicate2<View> predicate) {
      this.predicate = predicate;
    }

    @Override
    public VisitResult onViewVisit(View view, int depth) {
      // matched is overwritten on every visit, so after a full walk it is true only if a view
      // matched; a match returns Stop, which ends the walk with matched still true, and a fresh
      // finder that visited nothing reads false.
      boolean isMatch = this.predicate.apply(view);
      this.matched = isMatch;
      VisitResult visitResult = isMatch ? VisitResult.Stop : VisitResult.Continue;
      return visitResult;
    }

    public boolean isMatched() {
      return this.matched;
    }
  }
}
