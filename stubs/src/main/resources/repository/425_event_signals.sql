-- Event bus signals (part bus): the signal queue (a queue named S...), on which the rule engine's
-- post-processing puts the signals of a rule (repeat notifications, durations), each due at its
-- enqueue time.
INSERT INTO EM_EV_BUS_QUEUES (QUEUE_NAME) VALUES ('S_EVENT_Q1');
