/*
 * Shows a menu item's topics from the "topics" extra in an expandable list, ordered by
 * TopicSortOrderComparator, with a search box that filters the adapter on every keystroke. A group
 * with subtopics expands as usual. A group without subtopics, or any subtopic, instead opens
 * DynamicContentListActivity through openContent. The parent topic's id and sort order are always
 * passed, with a null subtopic id when a topic is tapped directly.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.adapter.TopicAdapter;
import com.obmeno.citizen.comparator.TopicSortOrderComparator;
import com.obmeno.citizen.network.result.InnerSubTopic;
import com.obmeno.citizen.network.result.InnerTopic;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A menu item's topics ("topics" extra), each with its subtopics, filtered by the search box. A
 * topic without subtopics, or a subtopic, opens its content in DynamicContentListActivity.
 */
public class TopicListActivity extends AppCompatActivity {

    /**
     * Sorted in place once in onCreate and handed to the adapter, so group positions follow the
     * comparator's order.
     */
    private ArrayList<InnerTopic> topics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        topics = getIntent().getParcelableArrayListExtra("topics");
        // A missing extra becomes an empty list, so the sort and the adapter never see null.
        if (topics == null) {
            topics = new ArrayList<>();
        }
        Collections.sort(topics, new TopicSortOrderComparator());
        final TopicAdapter adapter = new TopicAdapter(this, topics);
        ExpandableListView elvTopics = findViewById(R.id.elvTopics);
        elvTopics.setAdapter(adapter);
        elvTopics.setOnGroupClickListener((parent, view, groupPosition, id) -> {
            InnerTopic topic = adapter.getGroup(groupPosition);
            // Returning false lets the list expand or collapse the group itself. Returning true
            // below consumes the click, so a childless group opens its content instead.
            if (topic.getSubtopics() != null && !topic.getSubtopics().isEmpty()) {
                return false;
            }
            openContent(topic.getName(), topic.getId(), null, topic.isShowMap(), topic.isAuthenticated(),
                    topic.getDisclaimerLink(), String.valueOf(topic.getSortOrder()));
            return true;
        });
        // A child click uses the subtopic's own name, map, authentication and disclaimer settings,
        // but the parent's id and sort order.
        elvTopics.setOnChildClickListener((parent, view, groupPosition, childPosition, id) -> {
            InnerTopic topic = adapter.getGroup(groupPosition);
            InnerSubTopic subTopic = adapter.getChild(groupPosition, childPosition);
            openContent(subTopic.getName(), topic.getId(), subTopic.getId(), subTopic.isShowMap(),
                    subTopic.isAuthenticated(), subTopic.getDisclaimerLink(), String.valueOf(topic.getSortOrder()));
            return true;
        });
        ((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on each change, not after editing ends, so the list follows the text as
                // it is typed.
                adapter.filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Packs the chosen entry into extras for DynamicContentListActivity. sortOrder travels as a
     * string, and subTopicId is null for a topic opened without a subtopic.
     */
    private void openContent(String title, String topicId, String subTopicId, boolean isShowMap, boolean authenticated,
                             String disclaimerLink, String sortOrder) {
        Intent intent = new Intent(this, DynamicContentListActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("sub_topic_id", subTopicId);
        intent.putExtra("title", title);
        intent.putExtra("is_show_map", isShowMap);
        intent.putExtra("authenticated", authenticated);
        intent.putExtra("disclaimer_link", disclaimerLink);
        intent.putExtra("sort_order", sortOrder);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
