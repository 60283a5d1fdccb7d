package app.capture;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;

/**
 * One configured rule: text the URL must contain, the event type to report, and the value specs
 * for request and response. RuleConfig keeps a rule only when at least one spec list is non-null.
 */
public class UrlRule {
    public final String urlMatcher;
    public final String type;
    public final Collection<RequestSpec> requests;
    public final Collection<RequestSpec> responses;

    public static class RequestSpec {
        public final String id;
        public final Set<String> attributes;
        /**
         * Byte forms use the platform default charset. byte[] has identity equality, so these sets
         * find only the same array instances.
         */
        public final Set<byte[]> attributeBytes;
        public final Stack<String> path;
        public final Stack<byte[]> pathBytes;

        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "id=%s, attributes=%s, path=%s",id,attributes,path);
        }

        public RequestSpec(String id, Collection<String> attributes, Collection<String> pathSegments){
            this.id = id;
            // attributes must not be null.
            this.attributes = new HashSet<>(attributes);
            this.attributeBytes = new HashSet<>(attributes.size());
            for (String att:attributes) {
                attributeBytes.add(att.getBytes());
            }
            this.path = new Stack<>();
            this.pathBytes = new Stack<>();
            // Null segments leave both stacks empty. Otherwise path and pathBytes hold the
            // segments in the same order, with the last segment on top.
            if (pathSegments != null){
                for (String seg:pathSegments) {
                    pathBytes.add(seg.getBytes());
                }
                path.addAll(pathSegments);
            }
        }

        public Set<String> getAttributes() {
            return attributes;
        }

        public Set<byte[]> getAttributeBytes() {
            return attributeBytes;
        }

        public Stack<byte[]> getPathBytes() {
            return pathBytes;
        }

        public String getId() {
            return id;
        }

        public Stack<String> getPath() {
            return path;
        }
    }

    public UrlRule(String urlMatcher, String type, Collection<RequestSpec> requests, Collection<RequestSpec> responses) {
        this.urlMatcher= urlMatcher;
        this.type = type;
        this.requests = requests;
        this.responses = responses;
    }

    public Collection<RequestSpec> getRequests() {
        return requests;
    }

    public Collection<RequestSpec> getResponses() {
        return responses;
    }

    public String getType() {
        return type;
    }

    public String getUrlMatcher() {
        return urlMatcher;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "type=%s, urlMatcher=%s, requests=%s, responses=%s",type,urlMatcher,requests,responses);
    }
}
